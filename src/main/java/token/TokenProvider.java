/*
 * Returns a Task for tokens; one overload takes a refresh flag.
 */
package token;

import tasks.Task;

public interface TokenProvider {
    Task getTokens(boolean refresh);

    Task getTokens();
}
