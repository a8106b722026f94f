// Part of the stand-in for the app's remote server (see StubServer): one server operation.
package stubserver;

/** One operation of the stand-in server: answers a request with a value that is written out as JSON. */
public interface Op {
    Object answer(Req r) throws Exception;
}
