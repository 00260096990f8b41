/*
 * Reads the records of one level, each an id, a name and a specification, from a text resource and
 * keeps them as lists of the inner Despesa type. The constructor stores the level, gets the text
 * from Util.lerTxt and passes it to a character-by-character parser. The parser splits records on
 * '¬' and fields on '#' and adds each record to the list for that level, leaving the other level
 * lists empty. A separate list of seven fixed level-4 records is built on first request and cached
 * by a flag. Getters and setters hand out and replace the lists directly.
 */
package comum.contabil.abertura;

import componente.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NovasDespesas2020 {

    /**
     * Only the list whose number matches the constructor's nivel receives parsed records; for
     * example nivel 3 fills nivel3 and leaves nivel2, nivel4 and nivel5 empty.
     */
    List<Despesa> nivel2 = new ArrayList<>();
    List<Despesa> nivel3 = new ArrayList<>();
    List<Despesa> nivel4 = new ArrayList<>();
    List<Despesa> nivel5 = new ArrayList<>();
    /**
     * Filled only by getNivel4Ajuste, never by the file parser.
     */
    List<Despesa> nivel4Ajuste = new ArrayList<>();
    /**
     * Records whether the seven fixed records are already in nivel4Ajuste, so repeated
     * getNivel4Ajuste calls do not append them twice; setNivel4Ajuste clears it.
     */
    private boolean nivel4AjustePreenchido = false;
    /**
     * Stored by the constructor; the reading and parsing methods take the level as a parameter
     * instead of reading this field.
     */
    int nivel;

    public NovasDespesas2020(int nivel) {
        this.nivel = nivel;
        // Runs during construction, so the lists are filled, or left empty on a read error, before
        // any getter can be called.
        lerArquivo(nivel);
    }

    private void lerArquivo(int nivel) {
        try {
            // The resource name is built from the level, so nivel 3 reads
            // "/comum/contabil/abertura/despesa3.txt".
            String despesa = Util.lerTxt("/comum/contabil/abertura/despesa" + nivel + ".txt", this.getClass());
            condensarArquivo(despesa, nivel);
        } catch (IOException ex) {
            // A failed read is only printed; construction still finishes and the four level lists
            // stay empty.
            ex.printStackTrace();
        }
    }

    // Cada registro tem o formato id#nome#especificacao e termina com '¬'
    private void condensarArquivo(String arquivo, int nivel) {
        StringBuilder sb = new StringBuilder(arquivo);
        // Field selector: 0 collects the id, 1 the name, 2 the specification. The first '#' moves
        // 0 to 1 and the second moves 1 to 2; a further '#' while at 2 matches neither branch and
        // is appended to the specification text.
        int posicao = 0;
        StringBuilder idDespesa = new StringBuilder();
        StringBuilder nome = new StringBuilder();
        StringBuilder especificacao = new StringBuilder();

        for (int i = 0; i < sb.length(); i++) {
            if (sb.charAt(i) == '#' && posicao == 0) {
                posicao = 1;
            } else if (sb.charAt(i) == '#' && posicao == 1) {
                posicao = 2;
            } else if (sb.charAt(i) == '¬') {
                posicao = 0;
                Despesa d = new Despesa(idDespesa.toString().trim(), nome.toString().trim(), especificacao.toString().trim());
                switch (nivel) {
                    case 2:
                        nivel2.add(d);
                        idDespesa = new StringBuilder();
                        nome = new StringBuilder();
                        especificacao = new StringBuilder();
                        break;
                    case 3:
                        nivel3.add(d);
                        idDespesa = new StringBuilder();
                        nome = new StringBuilder();
                        especificacao = new StringBuilder();
                        break;
                    case 4:
                        nivel4.add(d);
                        idDespesa = new StringBuilder();
                        nome = new StringBuilder();
                        especificacao = new StringBuilder();
                        break;
                    case 5:
                        nivel5.add(d);
                        idDespesa = new StringBuilder();
                        nome = new StringBuilder();
                        especificacao = new StringBuilder();
                        break;
                    default:
                        break;
                }
            } else {
                if (posicao == 0) {
                    idDespesa.append(sb.charAt(i));
                } else if (posicao == 1) {
                    nome.append(sb.charAt(i));
                } else if (posicao == 2) {
                    especificacao.append(sb.charAt(i));
                }
            }
        }
    }

    public List<Despesa> getNivel2() {
        return nivel2;
    }

    public void setNivel2(List<Despesa> nivel2) {
        this.nivel2 = nivel2;
    }

    public List<Despesa> getNivel3() {
        return nivel3;
    }

    public void setNivel3(List<Despesa> nivel3) {
        this.nivel3 = nivel3;
    }

    public List<Despesa> getNivel4() {
        return nivel4;
    }

    public void setNivel4(List<Despesa> nivel4) {
        this.nivel4 = nivel4;
    }

    public List<Despesa> getNivel5() {
        return nivel5;
    }

    public void setNivel5(List<Despesa> nivel5) {
        this.nivel5 = nivel5;
    }

    /**
     * The first call adds seven fixed records to the list; later calls return the same list
     * without adding them again. These records do not come from the text file and do not
     * depend on nivel.
     */
    public List<Despesa> getNivel4Ajuste() {
        if (nivel4AjustePreenchido) {
            return nivel4Ajuste;
        }
        Despesa d = new Despesa("45908200", "Aporte de rec pelo parceiro público em favor do parceiro privado decor de PPP  ", "");
        nivel4Ajuste.add(d);
        d = new Despesa(
                "33300300",
                "COMPENSAÇÃO PREVIDENCIÁRIA DE PENSÕES ENTRE RPPS LOCAL E O RPPS DOS ESTADOS E DO DISTRITO FEDERAL",
                ""
        );
        nivel4Ajuste.add(d);
        d = new Despesa(
                "33300100",
                "COMPENSAÇÃO PREVIDENCIÁRIA DE PENSÕES ENTRE RPPS LOCAL E O RPPS DOS ESTADOS E DO DISTRITO FEDERAL",
                ""
        );
        nivel4Ajuste.add(d);
        d = new Despesa(
                "33400300",
                "COMPENSAÇÃO PREVIDENCIÁRIA DE PENSÕES ENTRE RPPS LOCAL E O RPPS DE OUTROS MUNICÍPIOS",
                ""
        );
        nivel4Ajuste.add(d);
        d = new Despesa(
                "33400100", 
                "COMPENSAÇÃO PREVIDENCIÁRIA DE APOSENTADORIAS ENTRE RPPS LOCAL E RPPS DE OUTROS MUNICÍPIOS", 
                ""
        );
        nivel4Ajuste.add(d);
        d = new Despesa(
                "33908300",
                "Contrato de PPP, Exceto Subvenções Econômicas, Aporte e Fundo Garantidor",
                ""
        );
        nivel4Ajuste.add(d);
        d = new Despesa(
                "45908300", 
                "Desp decorrentes de Contrato de PPP, exceto subv econ, aporte e fundo garantidor", 
                ""
        );
        nivel4Ajuste.add(d);
        nivel4AjustePreenchido = true;
        return nivel4Ajuste;
    }

    /**
     * Clearing the flag makes the next getNivel4Ajuste call append the seven fixed records to the
     * list passed here, which changes the caller's list.
     */
    public void setNivel4Ajuste(List<Despesa> nivel4Ajuste) {
        this.nivel4Ajuste = nivel4Ajuste;
        this.nivel4AjustePreenchido = false;
    }

    /**
     * An inner, non-static class, so each instance needs an enclosing NovasDespesas2020 to be
     * created and keeps a reference to it.
     */
    public class Despesa {

        String idDespesa;
        String nome;
        String especificacao;

        public Despesa(String idDespesa, String nome, String especificacao) {
            this.idDespesa = idDespesa;
            this.nome = nome;
            this.especificacao = especificacao;
        }

        public String getIdDespesa() {
            return idDespesa;
        }

        public void setIdDespesa(String idDespesa) {
            this.idDespesa = idDespesa;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public String getEspecificacao() {
            return especificacao;
        }

        public void setEspecificacao(String especificacao) {
            this.especificacao = especificacao;
        }
    }

}
