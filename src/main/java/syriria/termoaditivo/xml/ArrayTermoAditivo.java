/*
 * Mutable holder for one termo aditivo record; DocumentoTermoAditivo keeps a list of these next to
 * its Descritor. Each field is only stored and returned, with no parsing, defaults or
 * cross-checks, so every value starts as null. Several data come in pairs, a Sim object or list
 * beside a Nao string (justificativa, assinatura, publicacoes, and empenhos with empenhoNao);
 * nothing here stops a caller from setting both or neither of a pair.
 */
package syriria.termoaditivo.xml;

import syriria.ajuste.xml.TermoCienciaContratado;
import syriria.ajuste.xml.TermoCienciaContratante;
import syriria.empenho.xml.Empenho;

import java.util.List;

public class ArrayTermoAditivo {

    /**
     * Held as a string beside the aditivo's own code; this class never relates the two values.
     */
    private String codigoAjuste;

    private String termoAditivoCodigo;
    /**
     * Kept as text, so leading zeros or spaces are not stripped and 1 and 01 stay different
     * values.
     */
    private String termoAditivoNumero;   //Número do Termo Aditivo. 1, 2, 3, 4...
    private String termoAditivoAno;      //Campo que informa o ano do termo aditivo: 2011, 2012...
    /**
     * Value kept as text: no numeric type, rounding or decimal format is applied, so the string is
     * stored exactly as passed.
     */
    private String termoAditivoValor;
    private String termoAditivoObjeto;
    /**
     * Wraps a single tipoTAditivo string; a null here and a TermoAditivoTipo whose tipoTAditivo is
     * null are both possible and distinct.
     */
    private TermoAditivoTipo termoAditivoTipo;
    private TermoAditivoJustificativaSim justificativaSim;
    private String justificativaNao;
    /**
     * The three dates are strings; no format or order is checked, so an end date before the start
     * date is stored as given.
     */
    private String tAditivoInicioVigenciaDt;
    private String tAditivoFimVigenciaDt;
    private String tAditivoAssinaturaDt;
    private String empenhoNao;
    /**
     * The list setters store the caller's reference and the getters return that same object, so
     * changes made through either side are seen by both, and a null list stays null rather than
     * becoming empty.
     */
    private List<Empenho> empenhos;
    private String possuiExigenciaGarantia;
    private String assinaturaNao;
    private AutorizacaoAssinaturaSim assinaturaSim;
    private List<AditivoPublicacao> publicacoes;
    private String publicacoesNao;
    /**
     * Element types come from the ajuste package, so a change to TermoCienciaContratante or
     * TermoCienciaContratado also changes what these lists hold.
     */
    private List<TermoCienciaContratante> contratantes;
    private List<TermoCienciaContratado> contratados;

    public String getCodigoAjuste() {
        return codigoAjuste;
    }

    public void setCodigoAjuste(String codigoAjuste) {
        this.codigoAjuste = codigoAjuste;
    }

    public String getTermoAditivoCodigo() {
        return termoAditivoCodigo;
    }

    public void setTermoAditivoCodigo(String termoAditivoCodigo) {
        this.termoAditivoCodigo = termoAditivoCodigo;
    }

    public String getTermoAditivoNumero() {
        return termoAditivoNumero;
    }

    public void setTermoAditivoNumero(String termoAditivoNumero) {
        this.termoAditivoNumero = termoAditivoNumero;
    }

    public String getTermoAditivoAno() {
        return termoAditivoAno;
    }

    public void setTermoAditivoAno(String termoAditivoAno) {
        this.termoAditivoAno = termoAditivoAno;
    }

    public String getTermoAditivoValor() {
        return termoAditivoValor;
    }

    public void setTermoAditivoValor(String termoAditivoValor) {
        this.termoAditivoValor = termoAditivoValor;
    }

    public String getTermoAditivoObjeto() {
        return termoAditivoObjeto;
    }

    public void setTermoAditivoObjeto(String termoAditivoObjeto) {
        this.termoAditivoObjeto = termoAditivoObjeto;
    }

    public TermoAditivoTipo getTermoAditivoTipo() {
        return termoAditivoTipo;
    }

    public void setTermoAditivoTipo(TermoAditivoTipo termoAditivoTipo) {
        this.termoAditivoTipo = termoAditivoTipo;
    }

    public TermoAditivoJustificativaSim getJustificativaSim() {
        return justificativaSim;
    }

    public void setJustificativaSim(TermoAditivoJustificativaSim justificativaSim) {
        this.justificativaSim = justificativaSim;
    }

    public String getJustificativaNao() {
        return justificativaNao;
    }

    public void setJustificativaNao(String justificativaNao) {
        this.justificativaNao = justificativaNao;
    }

    /**
     * Accessor names keep the field's leading lowercase t, giving gettAditivoInicioVigenciaDt and
     * settAditivoInicioVigenciaDt; renaming them changes the method names callers use.
     */
    public String gettAditivoInicioVigenciaDt() {
        return tAditivoInicioVigenciaDt;
    }

    public void settAditivoInicioVigenciaDt(String tAditivoInicioVigenciaDt) {
        this.tAditivoInicioVigenciaDt = tAditivoInicioVigenciaDt;
    }

    public String gettAditivoFimVigenciaDt() {
        return tAditivoFimVigenciaDt;
    }

    public void settAditivoFimVigenciaDt(String tAditivoFimVigenciaDt) {
        this.tAditivoFimVigenciaDt = tAditivoFimVigenciaDt;
    }

    public String gettAditivoAssinaturaDt() {
        return tAditivoAssinaturaDt;
    }

    public void settAditivoAssinaturaDt(String tAditivoAssinaturaDt) {
        this.tAditivoAssinaturaDt = tAditivoAssinaturaDt;
    }

    public String getEmpenhoNao() {
        return empenhoNao;
    }

    public void setEmpenhoNao(String empenhoNao) {
        this.empenhoNao = empenhoNao;
    }

    public List<Empenho> getEmpenhos() {
        return empenhos;
    }

    public void setEmpenhos(List<Empenho> empenhos) {
        this.empenhos = empenhos;
    }

    public String getPossuiExigenciaGarantia() {
        return possuiExigenciaGarantia;
    }

    public void setPossuiExigenciaGarantia(String possuiExigenciaGarantia) {
        this.possuiExigenciaGarantia = possuiExigenciaGarantia;
    }

    public String getAssinaturaNao() {
        return assinaturaNao;
    }

    public void setAssinaturaNao(String assinaturaNao) {
        this.assinaturaNao = assinaturaNao;
    }

    public AutorizacaoAssinaturaSim getAssinaturaSim() {
        return assinaturaSim;
    }

    public void setAssinaturaSim(AutorizacaoAssinaturaSim assinaturaSim) {
        this.assinaturaSim = assinaturaSim;
    }

    public List<AditivoPublicacao> getPublicacoes() {
        return publicacoes;
    }

    public void setPublicacoes(List<AditivoPublicacao> publicacoes) {
        this.publicacoes = publicacoes;
    }

    public String getPublicacoesNao() {
        return publicacoesNao;
    }

    public void setPublicacoesNao(String publicacoesNao) {
        this.publicacoesNao = publicacoesNao;
    }

    public List<TermoCienciaContratante> getContratantes() {
        return contratantes;
    }

    public void setContratantes(List<TermoCienciaContratante> contratantes) {
        this.contratantes = contratantes;
    }

    public List<TermoCienciaContratado> getContratados() {
        return contratados;
    }

    public void setContratados(List<TermoCienciaContratado> contratados) {
        this.contratados = contratados;
    }
     
}
