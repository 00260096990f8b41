package comum;

import comum.modelo.Principal;
import componente.Acesso;
import java.util.Properties;

/** The test database (created by .ci/run from the project's schema and first data), reached as the start reaches it. */
public final class BancoTeste {

    private static Acesso acesso;

    private BancoTeste() {
    }

    /**
     * Reads the normal configuration and changes only the database path. The comum.test.db
     * property overrides the default file.
     */
    public static Properties config() {
        try {
            Properties p = Principal.lerConfiguracao();
            p.setProperty("banco.caminho", System.getProperty("comum.test.db", "/tmp/comum-teste/teste.fdb"));
            return p;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * One connection for all callers, opened on first use. synchronized so parallel callers don't
     * open two.
     */
    public static synchronized Acesso acesso() {
        if (acesso == null) {
            acesso = Principal.conectar(config());
        }
        return acesso;
    }
}
