package contabil.consultapersonalizada.xml;

/**
 * Parâmetro de uma consulta personalizada: o nome usado no SQL (":NOME"), o rótulo, o tipo e a
 * máscara (tipo formatado).
 */
public class ParametroBusca {

    /**
     * The field names are part of the XML saved for Consulta. The value is the name as written
     * after the colon in the SQL.
     */
    private String parametro;
    private String exibicao;
    private DominioCampo dominioCampo;
    /**
     * The class description ties the mask to the formatado type.
     */
    private String formatacao;

    public String getParametro() {
        return parametro;
    }

    public void setParametro(String parametro) {
        this.parametro = parametro;
    }

    public String getExibicao() {
        return exibicao;
    }

    public void setExibicao(String exibicao) {
        this.exibicao = exibicao;
    }

    public DominioCampo getDominioCampo() {
        return dominioCampo;
    }

    public void setDominioCampo(DominioCampo dominioCampo) {
        this.dominioCampo = dominioCampo;
    }

    public String getFormatacao() {
        return formatacao;
    }

    public void setFormatacao(String formatacao) {
        this.formatacao = formatacao;
    }
}
