/*
 * A plain holder for a communication vehicle's numeric id and description, with a getter and a
 * setter for each and no checks on either value.
 */
package comum.licitacao;

/**
 * Um veículo de comunicação (LICITACAO_VEICULO_COMUNICACAO: ID_VEICULO, DESCRICAO).
 */
public class VeiculoComunicacao {

    private int idVeiculo;
    private String descricaoVeiculo;

    public int getIdVeiculo() {
        return idVeiculo;
    }

    public void setIdVeiculo(int idVeiculo) {
        this.idVeiculo = idVeiculo;
    }

    public String getDescricaoVeiculo() {
        return descricaoVeiculo;
    }

    public void setDescricaoVeiculo(String descricaoVeiculo) {
        this.descricaoVeiculo = descricaoVeiculo;
    }
}
