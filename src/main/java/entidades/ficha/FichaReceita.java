/*
 * Mutable data holder for one revenue record. Each private field is read and written through a
 * getter and setter that store and return the value unchanged. The class has no other behaviour,
 * so callers must do all checks on identifiers, amounts and flag values.
 */
package entidades.ficha;

public class FichaReceita {

    /**
     * id_ficha starts at 0, vl_orcada at 0.0 and the string fields at null until set.
     */
    private int id_ficha;
    private String tipo_ficha;
    private String id_recurso;
    private String id_aplicacao;
    private String id_receita;
    private String fonte_recurso_siconfi;
    /**
     * A double amount, so sums of it carry binary rounding.
     */
    private double vl_orcada;
    /**
     * ensino and saude are ints with no range enforced here.
     */
    private int ensino;
    private int saude;
    /**
     * Flag-like fields such as redutor, is_ativo, is_siope and is_siops are Strings, so any text
     * or null is accepted and callers decide what the values mean.
     */
    private String redutor;
    /**
     * convenio and id_convenio are separate fields, and setting one leaves the other unchanged.
     */
    private String convenio;
    private String is_ativo;
    private String artigo_162;
    private String retencao;
    private String exige_credor;
    private String id_convenio;
    private String is_siope;
    private String is_siops;

    public int getId_ficha() {
        return id_ficha;
    }

    public void setId_ficha(int id_ficha) {
        this.id_ficha = id_ficha;
    }

    public String getTipo_ficha() {
        return tipo_ficha;
    }

    public void setTipo_ficha(String tipo_ficha) {
        this.tipo_ficha = tipo_ficha;
    }

    public String getId_recurso() {
        return id_recurso;
    }

    public void setId_recurso(String id_recurso) {
        this.id_recurso = id_recurso;
    }

    public String getId_aplicacao() {
        return id_aplicacao;
    }

    public void setId_aplicacao(String id_aplicacao) {
        this.id_aplicacao = id_aplicacao;
    }

    public String getId_receita() {
        return id_receita;
    }

    public void setId_receita(String id_receita) {
        this.id_receita = id_receita;
    }

    public double getVl_orcada() {
        return vl_orcada;
    }

    /**
     * Accepts any double, negative values included.
     */
    public void setVl_orcada(double vl_orcada) {
        this.vl_orcada = vl_orcada;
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

    public String getFonte_recurso_siconfi() {
        return fonte_recurso_siconfi;
    }

    public void setFonte_recurso_siconfi(String fonte_recurso_siconfi) {
        this.fonte_recurso_siconfi = fonte_recurso_siconfi;
    }

    public String getIs_ativo() {
        return is_ativo;
    }

    public void setIs_ativo(String is_ativo) {
        this.is_ativo = is_ativo;
    }

    public String getArtigo_162() {
        return artigo_162;
    }

    public void setArtigo_162(String artigo_162) {
        this.artigo_162 = artigo_162;
    }

    public String getRetencao() {
        return retencao;
    }

    public void setRetencao(String retencao) {
        this.retencao = retencao;
    }

    public String getExige_credor() {
        return exige_credor;
    }

    public void setExige_credor(String exige_credor) {
        this.exige_credor = exige_credor;
    }

    public String getId_convenio() {
        return id_convenio;
    }

    public void setId_convenio(String id_convenio) {
        this.id_convenio = id_convenio;
    }

    public String getRedutor() {
        return redutor;
    }

    public void setRedutor(String redutor) {
        this.redutor = redutor;
    }

    public String getConvenio() {
        return convenio;
    }

    public void setConvenio(String convenio) {
        this.convenio = convenio;
    }

    public String getIs_siope() {
        return is_siope;
    }

    public void setIs_siope(String is_siope) {
        this.is_siope = is_siope;
    }

    public String getIs_siops() {
        return is_siops;
    }

    public void setIs_siops(String is_siops) {
        this.is_siops = is_siops;
    }
}
