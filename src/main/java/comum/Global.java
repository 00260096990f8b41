package comum;

/**
 * Configurações globais
 *
 */
public class Global {

    /**
     * Seta o url da wiki
     */
    public static final String urlWiki = "http://ajuda.example/helpwiki/index.php/Comum";

    /**
     * Seta o nr de dias para retirar o contrato da lista
     */
    public static Integer diasContratoRetirarLista = null;

    /**
     * Seta a qtd de dias dos contratos para avisar sobre o vencimento
     */
    public static Integer diasContratosAVencer = null;

}
