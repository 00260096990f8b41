/*
 * Holds two separate lists of licitante records, one of LicitanteCpf and one of LicitanteCnpj.
 * Both types come from the registroprecosim package.
 */
package syriria.registropreconao.xml;

import syriria.registroprecosim.xml.LicitanteCnpj;
import syriria.registroprecosim.xml.LicitanteCpf;

import java.util.List;

public class Licitante {

    private List< LicitanteCpf> licitantesCpf;
    /**
     * This list is named licitantes with no suffix, unlike licitantesCpf. Both lists are stored by
     * reference and may be null.
     */
    private List<LicitanteCnpj> licitantes;

    public List< LicitanteCpf> getLicitantesCpf() {
        return licitantesCpf;
    }

    public void setLicitantesCpf(List< LicitanteCpf> licitantesCpf) {
        this.licitantesCpf = licitantesCpf;
    }

    public List<LicitanteCnpj> getLicitantes() {
        return licitantes;
    }

    public void setLicitantes(List<LicitanteCnpj> licitantes) {
        this.licitantes = licitantes;
    }
}
