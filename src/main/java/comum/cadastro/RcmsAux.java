/*
 * Holds an id and an exercicio, fixed at construction with no setters.
 */
package comum.cadastro;

class RcmsAux {
	private int id;
	private int exercicio;

	/**
	 * Leaves both fields at zero.
	 */
	@Deprecated
	public RcmsAux(){}

	public RcmsAux(int id, int exercicio) {
		this.id = id;
		this.exercicio = exercicio;
	}

	public int getId() {
		return id;
	}

	public int getExercicio() {
		return exercicio;
	}
}
