package contabil.consultapersonalizada.xml;

/**
 * Coluna exibida por uma consulta personalizada: o alias do SQL, o título, o tipo, a máscara
 * (tipo formatado) e a largura.
 */
public class CampoExibicao {

    /**
     * The field names are part of the XML saved for Consulta, so renaming one breaks reading
     * consultas already stored.
     */
    private String alias;
    private String exibicao;
    private DominioCampo dominioCampo;
    private String formatacao;
    /**
     * This is an Integer rather than an int so that a missing width stays null instead of becoming
     * 0.
     */
    private Integer tamanho;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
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

    public Integer getTamanho() {
        return tamanho;
    }

    public void setTamanho(Integer tamanho) {
        this.tamanho = tamanho;
    }
}
