/*
 * Mutable data holder for one expense record. Each private field has a plain getter and setter
 * with no checks or conversions. Values are only stored and returned, so whatever a caller sets,
 * including null or negative amounts, is read back unchanged. Two fields hold nested Programa and
 * Projeto objects by reference; the rest are strings, ints and doubles.
 */
package entidades.ficha;

public class FichaDespesa {

    /**
     * Numeric fields start at 0 and object fields at null until a setter is called, so an unset
     * record reads as identifier 0.
     */
    private int id_ficha;
    /**
     * The object passed in is stored, not a copy, so changes made through that object are seen by
     * later getPrograma calls.
     */
    private Programa programa;
    private String id_unidade;
    private String id_recurso;
    private String id_despesa;
    /**
     * Kept by reference, like programa.
     */
    private Projeto projeto;
    private String id_aplicacao;
    /**
     * Amounts are doubles, so their sums carry binary rounding.
     */
    private double vl_orcada;
    private String tipo_ficha;
    private String convenio;
    private String consorcio;
    /**
     * Held as a String rather than a boolean, so any text or null is accepted.
     */
    private String controlarCota;
    private double vl_cota;
    /**
     * ensino and saude are ints, and this class enforces no range on them.
     */
    private int ensino;
    private int saude;
    /**
     * The exercise is an int, while the unit, resource and expense identifiers are strings.
     */
    private int id_exercicio;
    /**
     * The unit name and the parent unit's identifier and name are stored beside id_unidade, and
     * nothing here keeps them consistent with it.
     */
    private String unidade_nome;
    private String id_unidade_parente;
    private String nome_parente;
    private String campo_atuacao;
    private String legislacao;
    private String id_tribunal;
    private String fonte_recurso_siconfi;
    private String id_subfuncao_siope;
    private String id_subcla_siope;

    public int getId_ficha() {
        return id_ficha;
    }

    public void setId_ficha(int id_ficha) {
        this.id_ficha = id_ficha;
    }

    /**
     * Returns the shared reference, which is null if it was never set.
     */
    public Programa getPrograma() {
        return programa;
    }

    /**
     * Replaces the stored reference; passing null clears it.
     */
    public void setPrograma(Programa programa) {
        this.programa = programa;
    }

    public String getId_unidade() {
        return id_unidade;
    }

    public void setId_unidade(String id_unidade) {
        this.id_unidade = id_unidade;
    }

    public String getId_recurso() {
        return id_recurso;
    }

    public void setId_recurso(String id_recurso) {
        this.id_recurso = id_recurso;
    }

    public String getId_despesa() {
        return id_despesa;
    }

    public void setId_despesa(String id_despesa) {
        this.id_despesa = id_despesa;
    }

    public Projeto getProjeto() {
        return projeto;
    }

    public void setProjeto(Projeto projeto) {
        this.projeto = projeto;
    }

    public String getId_aplicacao() {
        return id_aplicacao;
    }

    public void setId_aplicacao(String id_aplicacao) {
        this.id_aplicacao = id_aplicacao;
    }

    public double getVl_orcada() {
        return vl_orcada;
    }

    /**
     * Accepts any double, including negative or NaN values.
     */
    public void setVl_orcada(double vl_orcada) {
        this.vl_orcada = vl_orcada;
    }

    public String getTipo_ficha() {
        return tipo_ficha;
    }

    public void setTipo_ficha(String tipo_ficha) {
        this.tipo_ficha = tipo_ficha;
    }

    public String getConvenio() {
        return convenio;
    }

    public void setConvenio(String convenio) {
        this.convenio = convenio;
    }

    public String getConsorcio() {
        return consorcio;
    }

    public void setConsorcio(String consorcio) {
        this.consorcio = consorcio;
    }

    public String getControlarCota() {
        return controlarCota;
    }

    public void setControlarCota(String controlarCota) {
        this.controlarCota = controlarCota;
    }

    public double getVl_cota() {
        return vl_cota;
    }

    public void setVl_cota(double vl_cota) {
        this.vl_cota = vl_cota;
    }

    public int getEnsino() {
        return ensino;
    }

    public void setEnsino(int ensino) {
        this.ensino = ensino;
    }

    public int getSaude() {
        return saude;
    }

    public void setSaude(int saude) {
        this.saude = saude;
    }

    public int getId_exercicio() {
        return id_exercicio;
    }

    public void setId_exercicio(int id_exercicio) {
        this.id_exercicio = id_exercicio;
    }

    public String getUnidade_nome() {
        return unidade_nome;
    }

    public void setUnidade_nome(String unidade_nome) {
        this.unidade_nome = unidade_nome;
    }

    public String getId_unidade_parente() {
        return id_unidade_parente;
    }

    public void setId_unidade_parente(String id_unidade_parente) {
        this.id_unidade_parente = id_unidade_parente;
    }

    public String getNome_parente() {
        return nome_parente;
    }

    public void setNome_parente(String nome_parente) {
        this.nome_parente = nome_parente;
    }

    public String getCampo_atuacao() {
        return campo_atuacao;
    }

    public void setCampo_atuacao(String campo_atuacao) {
        this.campo_atuacao = campo_atuacao;
    }

    public String getLegislacao() {
        return legislacao;
    }

    public void setLegislacao(String legislacao) {
        this.legislacao = legislacao;
    }

    public String getId_tribunal() {
        return id_tribunal;
    }

    public void setId_tribunal(String id_tribunal) {
        this.id_tribunal = id_tribunal;
    }

    public String getFonte_recurso_siconfi() {
        return fonte_recurso_siconfi;
    }

    public void setFonte_recurso_siconfi(String fonte_recurso_siconfi) {
        this.fonte_recurso_siconfi = fonte_recurso_siconfi;
    }

    public String getId_subfuncao_siope() {
        return id_subfuncao_siope;
    }

    public void setId_subfuncao_siope(String id_subfuncao_siope) {
        this.id_subfuncao_siope = id_subfuncao_siope;
    }

    public String getId_subcla_siope() {
        return id_subcla_siope;
    }

    public void setId_subcla_siope(String id_subcla_siope) {
        this.id_subcla_siope = id_subcla_siope;
    }

}
