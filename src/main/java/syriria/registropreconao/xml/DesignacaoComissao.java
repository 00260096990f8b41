/*
 * Mutable holder of a designation number and year, both kept as strings with plain accessors.
 * Leading zeros or non-numeric text therefore pass through unchanged.
 */
package syriria.registropreconao.xml;

public class DesignacaoComissao {

    private String numAtoDesignacao;
    private String anoAtoDesignacao;

    public String getNumAtoDesignacao() {
        return numAtoDesignacao;
    }

    public void setNumAtoDesignacao(String numAtoDesignacao) {
        this.numAtoDesignacao = numAtoDesignacao;
    }

    public String getAnoAtoDesignacao() {
        return anoAtoDesignacao;
    }

    public void setAnoAtoDesignacao(String anoAtoDesignacao) {
        this.anoAtoDesignacao = anoAtoDesignacao;
    }
}
