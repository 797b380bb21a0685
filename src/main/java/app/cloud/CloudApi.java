package app.cloud;

/**
 * The XM cloud's HTTP API as account.manager.CloudClient builds it with Retrofit; the client's
 * callers ask it for nothing yet.
 */
public interface CloudApi {
}
