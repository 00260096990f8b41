package componente;

import java.io.ByteArrayOutputStream;

/**
 * OutputStream em memória; read() devolve tudo o que foi escrito.
 */
public class MemoryOutputStream extends ByteArrayOutputStream {

    public byte[] read() {
        // Each call returns a new copy, and later writes do not change an array already returned.
        return toByteArray();
    }
}
