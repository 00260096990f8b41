/*
 * Mutable holder that groups a list of MembroComissao objects, a list of DesignacaoComissao
 * objects and four text values about the designation act. Setters store the given list references
 * directly and getters hand back the same lists, so a caller that changes a returned list also
 * changes this object's state. Nothing is validated, and every field is null until set.
 */
package syriria.registropreconao.xml;

import java.util.List;

public class ComissaoLicitacao {

    /**
     * Null, empty and duplicate entries are all accepted, because the list is stored exactly as
     * passed.
     */
    private List<MembroComissao> membros;
    private String tipoComissaoLicitacao;
    private List<DesignacaoComissao> designacoes;
    /**
     * These three values are plain strings, and nothing checks that the start value comes before
     * the end value.
     */
    private String atoDesignacaoCommissaoDt;
    private String atoDesignacaoCommissaoInicio;
    private String atoDesignacaoCommissaoFim;

    public List<MembroComissao> getMembros() {
        return membros;
    }

    public void setMembros(List<MembroComissao> membros) {
        this.membros = membros;
    }

    public String getTipoComissaoLicitacao() {
        return tipoComissaoLicitacao;
    }

    public void setTipoComissaoLicitacao(String tipoComissaoLicitacao) {
        this.tipoComissaoLicitacao = tipoComissaoLicitacao;
    }

    public List<DesignacaoComissao> getDesignacoes() {
        return designacoes;
    }

    public void setDesignacoes(List<DesignacaoComissao> designacoes) {
        this.designacoes = designacoes;
    }

    public String getAtoDesignacaoCommissaoDt() {
        return atoDesignacaoCommissaoDt;
    }

    public void setAtoDesignacaoCommissaoDt(String atoDesignacaoCommissaoDt) {
        this.atoDesignacaoCommissaoDt = atoDesignacaoCommissaoDt;
    }

    public String getAtoDesignacaoCommissaoInicio() {
        return atoDesignacaoCommissaoInicio;
    }

    public void setAtoDesignacaoCommissaoInicio(String atoDesignacaoCommissaoInicio) {
        this.atoDesignacaoCommissaoInicio = atoDesignacaoCommissaoInicio;
    }

    public String getAtoDesignacaoCommissaoFim() {
        return atoDesignacaoCommissaoFim;
    }

    public void setAtoDesignacaoCommissaoFim(String atoDesignacaoCommissaoFim) {
        this.atoDesignacaoCommissaoFim = atoDesignacaoCommissaoFim;
    }

}
