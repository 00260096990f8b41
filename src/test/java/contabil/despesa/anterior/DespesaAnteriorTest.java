package contabil.despesa.anterior;

import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;

import org.junit.Test;

public class DespesaAnteriorTest {

    @Test
    public void buscaDoExercicioComMenuDeImportacaoAbreOFormulario() throws Exception {
        executar("UPDATE OR INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (99061, '33903099000', 'DESPESA ATUAL', 6, 2026) MATCHING (ID_REGDESPESA)");
        executar("UPDATE OR INSERT INTO CONTABIL_DESPESA_ANTERIOR (ID_REGDESPESA_ANTERIOR, ID_DESPESA_ANTERIOR, ID_DESPESA, ID_EXERCICIO, ID_REGDESPESA) "
                + "VALUES (9961, '33903098000', '33903099000', 2026, 99061) MATCHING (ID_REGDESPESA_ANTERIOR)");
        DespesaAnterior busca = new DespesaAnterior(BancoTeste.acesso(), null, 2026);
        assertNotNull(achar(busca, DespesaAnteriorMnu.class));
        assertTrue(selecionar(busca, "9961"));
        busca.alterar();
        assertNotNull(achar(busca, DespesaAnteriorCad.class));
    }
}
