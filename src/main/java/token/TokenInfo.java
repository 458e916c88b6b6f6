/*
 * Exposes a token's string and its expiration as a long.
 */
package token;

public interface TokenInfo {
    String getTokenString();

    long getExpiration();

}
