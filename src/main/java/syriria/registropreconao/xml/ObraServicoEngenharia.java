/*
 * Holds five values with plain getters and setters and no logic: one string, a DadosLicitacao from
 * another package, a list of LoteObra, an Edital2Fase and a VistaTecnica. Every field is null
 * after the no-argument constructor and stays null until its setter runs.
 */
package syriria.registropreconao.xml;

public class ObraServicoEngenharia {
    private String objetoLicitacaoEn;
    /**
     * This type comes from the syriria.registroprecosim.xml package, not this one, so changes to it
     * there reach this class too.
     */
    private syriria.registroprecosim.xml.DadosLicitacao dadosLicitacao;
    /**
     * The setter stores the caller's list itself, not a copy, so adding to that list later also
     * changes what getLotes returns; it is null, not empty, until set.
     */
    private java.util.List<LoteObra> lotes;
    private Edital2Fase edital2Fase;
    private VistaTecnica vistaTecnica;

    public ObraServicoEngenharia() {
    }


    public String getObjetoLicitacaoEn() {
        return objetoLicitacaoEn;
    }

    public void setObjetoLicitacaoEn(String objetoLicitacaoEn) {
        this.objetoLicitacaoEn = objetoLicitacaoEn;
    }

    public syriria.registroprecosim.xml.DadosLicitacao getDadosLicitacao() {
        return dadosLicitacao;
    }

    public void setDadosLicitacao(syriria.registroprecosim.xml.DadosLicitacao dadosLicitacao) {
        this.dadosLicitacao = dadosLicitacao;
    }

    public java.util.List<LoteObra> getLotes() {
        return lotes;
    }

    public void setLotes(java.util.List<LoteObra> lotes) {
        this.lotes = lotes;
    }

    public Edital2Fase getEdital2Fase() {
        return edital2Fase;
    }

    public void setEdital2Fase(Edital2Fase edital2Fase) {
        this.edital2Fase = edital2Fase;
    }

    public VistaTecnica getVistaTecnica() {
        return vistaTecnica;
    }

    public void setVistaTecnica(VistaTecnica vistaTecnica) {
        this.vistaTecnica = vistaTecnica;
    }
   
}
