package comum;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Dados de tradução entre campos e descrições
 */
public class MapaTabelas {

    /**
     * Mapa de descrição para campo
     */
    private Map<String, String> mapaDescricao;
    /**
     * Mapa de campo para descrição
     */
    private Map<String, String> mapaCampo;

    /**
     * Construtor
     */
    public MapaTabelas() {
        carregar();
    }

    /**
     * Get descricao
     * @param campo Campo
     * @return descrição do campo, ou o próprio campo se não mapeado
     */
    public String getDescricao(String campo) {
        // Unmapped keys come back unchanged, so callers never get null for a non-null argument.
        String saida = getMapaCampo().get(campo);
        return saida == null ? campo : saida;
    }
    
    /**
     * Get campo
     * @param campo Descrição
     * @return campo da descrição, ou a própria descrição se não mapeada
     */
    public String getCampo(String campo) {
        String saida = getMapaDescricao().get(campo);
        return saida == null ? campo : saida;
    }

    /**
     * get mapaDescricao
     * @return Mapa de descrição
     */
    public Map<String, String> getMapaDescricao() {
        return mapaDescricao;
    }

    /**
     * get mapaCampo
     * @return Mapa Campo
     */
    public Map<String, String> getMapaCampo() {
        return mapaCampo;
    }

    /**
     * One field and its description. carregar builds both maps from a list of these, one in each
     * direction.
     */
    private class ParCampo {

        String campo;
        String descricao;

        /**
         * Construtor
         * @param campo Campo
         * @param descricao Descrição
         */
        public ParCampo(String campo, String descricao) {
            this.campo = campo;
            this.descricao = descricao;
        }
    }

    /**
     * The list is empty, so both maps start empty, and getDescricao and getCampo return their
     * argument as it is until entries are added through the map getters.
     */
    private void carregar() {
        
        List<ParCampo> lst = new LinkedList<ParCampo>();

        mapaCampo = new java.util.HashMap<String, String>(lst.size());
        mapaDescricao = new java.util.HashMap<String, String>(lst.size());

        for (ParCampo c : lst) {
            getMapaCampo().put(c.campo, c.descricao);
            // If two fields share a description, the later one overwrites the earlier one in
            // mapaDescricao, so getCampo returns only the last of them.
            getMapaDescricao().put(c.descricao, c.campo);
           
        }
    }
}
