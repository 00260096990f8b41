/*
 * Holds the identifier, number and exercise of an RPL requisition as three plain int fields, set
 * through the three-argument constructor or the setters.
 */
package comum.licitacao.rpl;

public class RplRequisicao {

    private int idRpl;
    private int numeroRpl;
    private int exercicioRpl;

    @Deprecated
    public RplRequisicao() {
    }

    /**
     * The parameter named exercicio is stored in exercicioRpl, which getExercicioRpl returns.
     */
    public RplRequisicao(int idRpl, int numeroRpl, int exercicio) {
        this.idRpl = idRpl;
        this.numeroRpl = numeroRpl;
        this.exercicioRpl = exercicio;
    }

    public int getIdRpl() {
        return idRpl;
    }

    public void setIdRpl(int idRpl) {
        this.idRpl = idRpl;
    }

    public int getNumeroRpl() {
        return numeroRpl;
    }

    public void setNumeroRpl(int numeroRpl) {
        this.numeroRpl = numeroRpl;
    }

    public int getExercicioRpl() {
        return exercicioRpl;
    }

    public void setExercicioRpl(int exercicioRpl) {
        this.exercicioRpl = exercicioRpl;
    }

}
