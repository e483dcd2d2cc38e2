// Stands in for the app's SOAP backend (which cannot be had): one method of it.
// Not part of the app; only started on the JVM by tests and the README's start command.
package standin;

/**
 * Answers one SOAP method from the request and the data of the store. Runs while holding the
 * store's lock, so it may read and change the store freely. Error statuses are thrown as
 * {@link Reply.Failure}s ({@link Reply#fail}).
 */
public interface Handler {

    Reply handle(SoapRequest request, Store store);
}
