package contabil.receita.anterior;

import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;
import componente.CampoValor;

import javax.swing.JComboBox;

import org.junit.Test;

public class ReceitaAnteriorTest {

    @Test
    public void incluiPeloFormularioEReabreListando() throws Exception {
        executar("UPDATE OR INSERT INTO EXERCICIO (ID_EXERCICIO) VALUES (2025) MATCHING (ID_EXERCICIO)");
        String receita = "UPDATE OR INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_EXERCICIO) VALUES (?, ?, 'IPTU', 7, ?) MATCHING (ID_REGRECEITA)";
        executar(receita, 990321, "11125001099", 2026);
        executar(receita, 990322, "11125001098", 2025);
        executar("DELETE FROM CONTABIL_RECEITA_ANTERIOR WHERE ID_RECEITA = '11125001098'");
        ReceitaAnterior busca = new ReceitaAnterior(BancoTeste.acesso(), null, 2026);
        busca.inserir();
        ReceitaAnteriorCad cad = achar(busca, ReceitaAnteriorCad.class);
        combo(cad, "ID_REGRECEITA", "990321");
        JComboBox anterior = (JComboBox) comum.Janelas.privado(cad, "comboIdReceita");
        for (int i = 0; i < anterior.getItemCount(); i++) {
            if ("990322".equals(((CampoValor) anterior.getItemAt(i)).getId())) {
                anterior.setSelectedIndex(i);
            }
        }
        assertTrue(cad.aplicar());
        cad.fechar();
        Object id = valor("SELECT ID_REGRECEITA_ANTERIOR FROM CONTABIL_RECEITA_ANTERIOR WHERE ID_RECEITA = '11125001098' AND ID_REGRECEITA = 990321 AND ID_EXERCICIO = 2026");
        assertNotNull(id);
        assertTrue(selecionar(new ReceitaAnterior(BancoTeste.acesso(), null, 2026), id.toString()));
        executar("DELETE FROM CONTABIL_RECEITA_ANTERIOR WHERE ID_RECEITA = '11125001098'");
        executar("DELETE FROM CONTABIL_RECEITA WHERE ID_REGRECEITA = 990322");
    }
}
