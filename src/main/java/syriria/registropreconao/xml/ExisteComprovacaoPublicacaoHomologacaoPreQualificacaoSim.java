/*
 * Mutable holder that combines one "nao" string with two lists: PublicacaoHomologacao entries and
 * date strings. The string and the lists are set independently, so both branches may be filled at
 * once or both left null.
 */
package syriria.registropreconao.xml;

import java.util.List;

public class ExisteComprovacaoPublicacaoHomologacaoPreQualificacaoSim {

    private String houvePublicacaoHomologacaoPreQualificacaoNao;
    private List<PublicacaoHomologacao> publicacoesHomologacao; // May be more than 1
    /**
     * Nothing ties this list by index to publicacoesHomologacao, and the two lists may differ in
     * length.
     */
    private List<String> homologacaoPreDt;

    public String getHouvePublicacaoHomologacaoPreQualificacaoNao() {
        return houvePublicacaoHomologacaoPreQualificacaoNao;
    }

    public void setHouvePublicacaoHomologacaoPreQualificacaoNao(String houvePublicacaoHomologacaoPreQualificacaoNao) {
        this.houvePublicacaoHomologacaoPreQualificacaoNao = houvePublicacaoHomologacaoPreQualificacaoNao;
    }

    public List<PublicacaoHomologacao> getPublicacoesHomologacao() {
        return publicacoesHomologacao;
    }

    public void setPublicacoesHomologacao(List<PublicacaoHomologacao> publicacoesHomologacao) {
        this.publicacoesHomologacao = publicacoesHomologacao;
    }

    public List<String> getHomologacaoPreDt() {
        return homologacaoPreDt;
    }

    public void setHomologacaoPreDt(List<String> homologacaoPreDt) {
        this.homologacaoPreDt = homologacaoPreDt;
    }

}
