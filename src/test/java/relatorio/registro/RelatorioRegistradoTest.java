/*
 * Saves and reads back registered-report records through three service classes: a folder
 * (agrupamento), a report inside it, and layout versions of that report. The first test deletes
 * leftovers of code CO-901 and folder 901, then checks lookups by id, by code, by organ and
 * folder, and which version counts as the latest. The second checks that an unknown code has no
 * versions.
 */
package relatorio.registro;

import static org.junit.Assert.*;

import comum.ServicosTeste;

import java.util.List;

import org.junit.Test;

import relatorio.registro.Model.RelatorioAgrupamentoModel;
import relatorio.registro.Model.RelatorioRegistradoModel;
import relatorio.registro.Model.RelatorioRegistradoVersaoModel;
import relatorio.registro.Service.RelatorioAgrupamentoServiceImpl;
import relatorio.registro.Service.RelatorioRegistradoServiceImpl;
import relatorio.registro.Service.RelatorioRegistradoVersaoServiceImpl;

/** Pasta, relatório registrado e duas versões de layout gravados pelos serviços e lidos de volta. */
public class RelatorioRegistradoTest {

    @Test
    public void relatorioComDuasVersoes() throws Exception {
        // Versions go first, then the report, then the folder, so the child rows are gone before
        // their parents and a rerun starts clean.
        ServicosTeste.sql("DELETE FROM CONTABIL_RELATORIO_REG_VERSAO WHERE ID_RELATORIO IN (SELECT ID_RELATORIO FROM CONTABIL_RELATORIO_REGISTRADO WHERE CODIGO = 'CO-901')");
        ServicosTeste.sql("DELETE FROM CONTABIL_RELATORIO_REGISTRADO WHERE CODIGO = 'CO-901'");
        ServicosTeste.sql("DELETE FROM CONTABIL_RELATORIO_AGRUPAMENTO WHERE ID_AGRUPAMENTO = 901");
        // The folder is inserted directly, so the next save uses an id that already exists and
        // must change the description of that row.
        ServicosTeste.sql("INSERT INTO CONTABIL_RELATORIO_AGRUPAMENTO (ID_AGRUPAMENTO, DESCRICAO, ID_ORGAO) VALUES (901, 'Balanços', ?)", ServicosTeste.ORGAO);

        RelatorioAgrupamentoServiceImpl pastas = new RelatorioAgrupamentoServiceImpl(ServicosTeste.acesso());
        pastas.salvarAgrupamento(new RelatorioAgrupamentoModel(901, "Balanços e balancetes", ServicosTeste.ORGAO));
        assertEquals("Balanços e balancetes", pastas.buscarAgrupamentoPorId(901).getDescricao());

        RelatorioRegistradoServiceImpl relatorios = new RelatorioRegistradoServiceImpl(ServicosTeste.acesso());
        // The model is given id 0, and reading it back by code must return a positive id, so the
        // id is assigned when it is saved.
        relatorios.salvarRelatorio(new RelatorioRegistradoModel(0, 901, "CO-901", "Balancete da despesa", ServicosTeste.ORGAO, 1));
        RelatorioRegistradoModel r = relatorios.buscarRelatorioPorCodigo("CO-901");
        assertTrue(r.getIdRelatorio() > 0);
        assertEquals("Balancete da despesa", relatorios.buscarRelatorioPorId(r.getIdRelatorio()).getTitulo());
        assertEquals(1, relatorios.listarRelatorioPorOrgaoEAgrupamento(ServicosTeste.ORGAO, 901).size());
        // A folder with no reports gives an empty list, not a failure.
        assertEquals(0, relatorios.listarRelatorioPorOrgaoEAgrupamento(ServicosTeste.ORGAO, 902).size());

        RelatorioRegistradoVersaoServiceImpl versoes = new RelatorioRegistradoVersaoServiceImpl(ServicosTeste.acesso());
        // Both versions are saved with no inclusion date; the second one, "2.0", is the one that
        // must come back as the latest.
        versoes.salvarVersao(new RelatorioRegistradoVersaoModel(0, r.getIdRelatorio(), "1.0", "layout antigo", "http://a", null));
        versoes.salvarVersao(new RelatorioRegistradoVersaoModel(0, r.getIdRelatorio(), "2.0", "layout novo", "http://b", null));
        List<RelatorioRegistradoVersaoModel> lista = versoes.listarVersoesPorCodigo("CO-901");
        assertEquals(2, lista.size());
        RelatorioRegistradoVersaoModel ultima = versoes.ultimaVersaoDoRelatorio(r.getIdRelatorio());
        assertEquals("2.0", ultima.getVersaoSistema());
        assertEquals("layout novo", ultima.getLayout());
        // The inclusion date was null in the model, so a value here shows that saving fills it in.
        assertNotNull(ultima.getDataInclusao());
        // Looking up by report code and year must reach a version of the same report.
        assertEquals(r.getIdRelatorio(), versoes.buscarVersaoPorCodigoDoRelatorio("CO-901", 2026).getIdRelatorio());
    }

    @Test
    public void codigoSemRelatorioNaoTemVersoes() throws Exception {
        // An unknown code must give an empty list, not null or an exception.
        assertTrue(new RelatorioRegistradoVersaoServiceImpl(ServicosTeste.acesso()).listarVersoesPorCodigo("CO-999").isEmpty());
    }
}
