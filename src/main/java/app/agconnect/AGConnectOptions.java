package app.agconnect;

/**
 * Options of one AGConnect instance, one per package.
 */
public interface AGConnectOptions {
}
