package comum.basedados;

/**
 * One step of a database structure update. Its position in the array of its Atualizacoes class gives
 * the VERSAO_BD version that the step brings the database to.
 */
public abstract class Atualizacao {

    /**
     * Brings the database to this step's version; any Exception thrown propagates to the caller.
     */
    protected abstract void atualizar() throws Exception;

    /**
     * Whether the step needs the database for itself. Atualizacoes2 then marks VERSAO_BD so that
     * other clients stay out, and waits before running the steps.
     */
    protected boolean getAcessoExclusivo() {
        return false;
    }
}
