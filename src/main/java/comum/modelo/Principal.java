/*
 * Starts the desktop program and builds its main window. main reads the settings through
 * lerConfiguracao. Then, on the Swing event thread, iniciar connects through conectar, runs
 * Atualizacoes2 on that connection, and constructs the window, which is then shown. The
 * constructor copies the session values (órgão, exercício, month, user, unit, stock and others)
 * from the Properties into fields, puts a label in the default body, and calls montarMenus.
 * montarMenus adds one menu per area; each item opens a screen in the body through tela, or opens
 * a dialog or a report. The menu actions read the fields when clicked, so a change to exercicio,
 * the one non-final session field, reaches every later action.
 */
package comum.modelo;

import componente.Acesso;
import componente.Parceiro;
import componente.Util;

import java.awt.BorderLayout;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Início do programa: lê as configurações (comum.properties), conecta ao banco Firebird,
 * atualiza a estrutura do banco e exibe a janela principal com os menus de cada tela.
 */
public class Principal extends FrmPrincipal {

    /**
     * Kept because some menu actions read more keys only when clicked, such as
     * bloquearcadmaterial, rcms.usarFichaDespesa and compra.valorUfesp.
     */
    public final Properties config;
    public final Acesso acesso;
    /**
     * String settings are null when their key is missing, and integer settings go through inteiro
     * and default to 0.
     */
    public final String orgao;
    /**
     * Not final because the Mudar Exercício item overwrites it while the window is open.
     */
    public int exercicio;
    public final int mes;
    public final int competencia;
    public final String login;
    public final String usuario;
    public final int id_usuario;
    /**
     * True only when the property reads "true" in any letter case; a missing key gives false.
     */
    public final boolean administrador;
    public final String id_aplicativo;
    public final int id_portaria;
    public final String id_unidade;
    public final int id_estoque;
    public final String uf;
    public final String rodape;

    /**
     * Each call to menu appends to this bar, and the constructor installs the finished bar
     * afterwards.
     */
    private final JMenuBar barraMenu = new JMenuBar();
    /**
     * Kept as a field so Mudar Exercício can rewrite the text with the new exercício.
     */
    private final JLabel lblCorpo = new JLabel("", SwingConstants.CENTER);

    public Principal(Properties config, Acesso acesso) {
        // The window title comes from the titulo key and is "Comum" when that key is absent.
        super(new Parceiro(), config.getProperty("titulo", "Comum"));
        // config must be assigned before the first inteiro call, because inteiro reads
        // this.config; moving this line down would cause a NullPointerException.
        this.config = config;
        this.acesso = acesso;
        orgao = config.getProperty("id_orgao");
        exercicio = inteiro("exercicio");
        mes = inteiro("mes");
        competencia = inteiro("competencia");
        login = config.getProperty("login");
        usuario = config.getProperty("usuario");
        id_usuario = inteiro("id_usuario");
        administrador = Boolean.parseBoolean(config.getProperty("administrador"));
        id_aplicativo = config.getProperty("id_aplicativo");
        id_portaria = inteiro("id_portaria");
        id_unidade = config.getProperty("id_unidade");
        id_estoque = inteiro("id_estoque");
        uf = config.getProperty("uf");
        rodape = config.getProperty("rodape");

        // corpo is the container for the screens, and padrao is the default body holding the title
        // label; padrao is registered as the default body and is the one shown first.
        JPanel corpo = new JPanel(new BorderLayout());
        JPanel padrao = new JPanel(new BorderLayout());
        // The label shows the title, the órgão and the current exercício, the same text Mudar
        // Exercício rebuilds.
        lblCorpo.setText(getTitulo() + " - " + orgao + " / " + exercicio);
        padrao.add(lblCorpo, BorderLayout.CENTER);
        corpo.add(padrao);
        setCorpo(corpo);
        setCorpoPadrao(padrao);
        setCorpoVisivel(padrao);
        getContentPane().add(corpo);
        // Runs after all fields are set, because montarMenus copies id_portaria and the compra.*
        // settings into locals once, at build time.
        montarMenus();
        setJMenuBar(barraMenu);
        setSize(1024, 768);
        // A null argument centres the 1024x768 window on the screen.
        setLocationRelativeTo(null);
    }

    private int inteiro(String nome) {
        // A missing key reads as "0", and trim tolerates padding, so " 12 " gives 12; any
        // non-numeric text throws NumberFormatException and stops construction.
        return Integer.parseInt(config.getProperty(nome, "0").trim());
    }

    private JMenu menu(String titulo) {
        JMenu m = new JMenu(titulo);
        // Menus appear on the bar in the order the calls are made.
        barraMenu.add(m);
        return m;
    }

    /** Adiciona ao menu um item que executa a ação dada. */
    private static void item(JMenu menu, String titulo, Runnable acao) {
        JMenuItem i = new JMenuItem(titulo);
        // The listener ignores the event and runs the action on the event thread.
        i.addActionListener(e -> acao.run());
        menu.add(i);
    }

    /** Exibe a tela no corpo da janela principal; ela volta ao corpo padrão pelo callback. */
    public void tela(String titulo, JPanel tela) {
        // Only forwards to the inherited exibirPanel, which takes the panel first and the title
        // second.
        exibirPanel(tela, titulo);
    }

    private void montarMenus() {
        final Acesso a = acesso;
        // Captured once, when the menus are built; later changes to config do not reach these
        // values. Boolean.parseBoolean turns a missing key into false.
        final String idPortaria = String.valueOf(id_portaria);
        final String assinatura = config.getProperty("compra.assinatura", "");
        final String cargo = config.getProperty("compra.cargo", "");
        final boolean condPgto = Boolean.parseBoolean(config.getProperty("compra.utilizarCondPgto"));
        final boolean modelo2OF = Boolean.parseBoolean(config.getProperty("compra.modelo2OF"));
        final boolean prazoPgto = Boolean.parseBoolean(config.getProperty("compra.prazoPgto"));
        final boolean imprimirRecibo = Boolean.parseBoolean(config.getProperty("compra.imprimirRecibo"));
        // Escolha de um registro que a sessão não tem: lista id e descrição do SELECT (valores como parâmetros).
        interface Escolha {
            void escolher(String titulo, String sql, Object[] parametros, java.util.function.Consumer<Object[]> acao);
        }
        // Binds the parameters in order to placeholders 1, 2 and so on, and reads only the first
        // two columns of each row. It keeps the raw values and also adds a display line such as "3
        // - Banco" for the row (3, "Banco"); only the first column is trimmed. On SQLException it
        // shows an error and returns without opening the list.
        final Escolha lista = (titulo, sql, parametros, acao) -> {
            java.util.List<Object[]> linhas = new java.util.ArrayList<>();
            componente.EddyListModel modelo = new componente.EddyListModel();
            try (java.sql.PreparedStatement ps = a.prepareStatement(sql)) {
                for (int i = 0; i < parametros.length; i++) {
                    ps.setObject(i + 1, parametros[i]);
                }
                java.sql.ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    linhas.add(new Object[]{rs.getObject(1), rs.getObject(2)});
                    modelo.addElement(Util.extrairStr(rs.getObject(1)).trim() + " - " + Util.extrairStr(rs.getObject(2)));
                }
            } catch (java.sql.SQLException ex) {
                Util.erro("Falha ao listar: " + titulo, ex);
                return;
            }
            // A one-element array lets the selection lambda write the index; it stays -1 unless a
            // choice is reported, and it is checked after setVisible returns.
            int[] escolhido = {-1};
            new eddydata.modelo.janela.DlgLista(this, true, modelo, i -> escolhido[0] = i, titulo).setVisible(true);
            if (escolhido[0] >= 0) {
                // The chosen index fits linhas because each row was added to linhas and to the
                // list model in the same loop step, keeping both in the same order.
                acao.accept(linhas.get(escolhido[0]));
            }
        };

        JMenu cadastros = menu("Cadastros");
        // Each click builds a new screen instance with the session values current at that moment,
        // passing the inherited callback along.
        item(cadastros, "Órgãos Públicos", () -> tela("Órgãos Públicos", new comum.cadastro.OrgaoPublico(a, callback)));
        item(cadastros, "Exercícios", () -> tela("Exercícios", new comum.cadastro.Exercicio(a, callback, orgao)));
        item(cadastros, "Unidades Administrativas", () -> tela("Unidades Administrativas", new comum.cadastro.UnidadeAdministrativa(callback, orgao, a, String.valueOf(exercicio))));
        item(cadastros, "Unidades Executoras", () -> tela("Unidades Executoras", new comum.cadastro.UnidadeExecutora(callback, orgao, a, exercicio)));
        item(cadastros, "Funções", () -> tela("Funções", new comum.cadastro.Funcao(callback, a)));
        item(cadastros, "Programas", () -> tela("Programas", new comum.cadastro.Programa(a, callback, login, id_aplicativo, administrador, exercicio)));
        // The user first picks a PPA whose label is ANO1 - ANO4; the chosen row's first column is
        // read as a Number and its int value is given to the screen.
        item(cadastros, "Leis do PPA/LDO", () -> lista.escolher("PPA", "SELECT ID_PPA, ANO1 || ' - ' || ANO4 FROM PPA ORDER BY ANO1", new Object[0],
                ppa -> tela("Leis do PPA/LDO", new comum.ppa.Lei(a, callback, ((Number) ppa[0]).intValue()))));
        item(cadastros, "Projetos/Atividades", () -> tela("Projetos/Atividades", new comum.cadastro.Projeto(callback, a, exercicio, orgao, mes)));
        item(cadastros, "Meta", () -> tela("Meta", new comum.cadastro.Meta(a, callback, exercicio)));
        item(cadastros, "Metas", () -> tela("Metas", new comum.cadastro.Metas(callback, a, exercicio)));
        item(cadastros, "Despesas", () -> tela("Despesas", new comum.cadastro.Despesa(callback, a, idPortaria, administrador, exercicio, uf)));
        item(cadastros, "Receitas", () -> tela("Receitas", new comum.cadastro.Receita(callback, a, administrador, exercicio)));
        item(cadastros, "Subalíneas", () -> tela("Subalíneas", new comum.cadastro.Subalinea(callback, a, idPortaria, orgao, exercicio)));
        item(cadastros, "Fontes", () -> tela("Fontes", new comum.cadastro.Fonte(callback, a)));
        item(cadastros, "Fontes de Recurso", () -> tela("Fontes de Recurso", new comum.cadastro.FonteRecurso(a, callback, orgao, exercicio, idPortaria, competencia)));
        item(cadastros, "Códigos de Aplicação", () -> tela("Códigos de Aplicação", new comum.cadastro.CodigoAplicacao(a, callback, orgao, exercicio, idPortaria, competencia, usuario, true)));
        item(cadastros, "Códigos de Aplicação Fixos", () -> tela("Códigos de Aplicação Fixos", new comum.cadastro.CodigoAplicacaoFixo(a, callback)));
        // The import option is switched on before the panel is placed in the body.
        item(cadastros, "Fichas de Despesa", () -> {
            comum.cadastro.FichaDespesa fichas = new comum.cadastro.FichaDespesa(a, callback, orgao, exercicio, idPortaria, administrador, login, competencia);
            fichas.exibirImportarPpa();
            tela("Fichas de Despesa", fichas);
        });
        item(cadastros, "Portarias", () -> tela("Portarias", new comum.cadastro.Portaria(a, callback, login, id_aplicativo, administrador)));
        item(cadastros, "Entidades/Partidos", () -> tela("Entidades/Partidos", new comum.cadastro.EntidadePartido(a, callback, exercicio, orgao)));
        item(cadastros, "Obras", () -> tela("Obras", new comum.cadastro.Obra(a, callback, orgao, exercicio)));
        item(cadastros, "Clientes", () -> tela("Clientes", new comum.cadastro.Cliente(callback, a, orgao, competencia, true)));
        item(cadastros, "Seguradoras", () -> tela("Seguradoras", new comum.cadastro.Seguradora(a, callback)));
        item(cadastros, "Programação Financeira da Despesa", () -> tela("Programação Financeira", new comum.cadastro.ProgramacaoFinanceira(a, callback, true, exercicio, orgao)));
        item(cadastros, "Programação Financeira da Receita", () -> tela("Programação Financeira", new comum.cadastro.ProgramacaoFinanceira(a, callback, false, exercicio, orgao)));
        item(cadastros, "Disponibilidade de Recursos", () -> tela("Disponibilidade de Recursos", new contabil.disponibilidade.recurso.DisponibilidadeRecurso(a, callback, exercicio)));
        item(cadastros, "SICONFI", () -> tela("SICONFI", new comum.licitacao.Siconfi(a, callback, login, id_aplicativo, administrador)));
        item(cadastros, "Estoques", () -> tela("Estoques", new comum.cadastro.Estoque(a, callback, orgao)));
        item(cadastros, "Destinos", () -> tela("Destinos", new comum.cadastro.Destino(a, callback)));
        item(cadastros, "Grupos de Destino", () -> tela("Grupos de Destino", new comum.cadastro.DestinoGrupo(a, callback)));
        item(cadastros, "Grupos de Material", () -> tela("Grupos de Material", new comum.cadastro.Grupo(a, callback, true, orgao, exercicio)));
        item(cadastros, "Materiais", () -> tela("Materiais", new comum.cadastro.Material(a, callback, id_estoque, administrador, Boolean.parseBoolean(config.getProperty("bloquearcadmaterial")), usuario, false, orgao)));
        // The three values bind, in order, to the ID_ESTOQUE, ID_EXERCICIO and ID_ORGAO
        // placeholders; the chosen DOCUMENTO, the first column, is passed on as a string.
        item(cadastros, "Mensagem de RRM", () -> lista.escolher("RRM", "SELECT DOCUMENTO, ID_MOVIMENTO FROM RRM_MOVIMENTO WHERE ID_ESTOQUE = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ? ORDER BY DOCUMENTO",
                new Object[]{id_estoque, exercicio, orgao}, rrm -> new comum.DlgMensagemRRM(a, Util.extrairStr(rrm[0]), id_estoque, exercicio, orgao, "").setVisible(true)));
        // Opens a separate window rather than placing a panel in the body.
        item(cadastros, "E-mail", () -> new comum.cadastro.FrmCadastroEmail(a).setVisible(true));
        item(cadastros, "Fornecedores", () -> tela("Fornecedores", new comum.cadastro.fornecedor.Fornecedor(callback, a, orgao, competencia, true, login)));
        item(cadastros, "Tipos de Fornecedor", () -> tela("Tipos de Fornecedor", new comum.cadastro.fornecedor.FornecedorTipo(a, callback, orgao, exercicio, idPortaria, competencia)));
        item(cadastros, "Atividades", () -> tela("Atividades", new comum.cadastro.Atividade(a, callback)));
        item(cadastros, "CNAE", () -> tela("CNAE", new comum.cnae.Cnae(a, callback)));
        item(cadastros, "Consulta de Fornecedores", () -> tela("Consulta de Fornecedores", new comum.consulta.ConsultaFornecedor(a, orgao, rodape, usuario, callback)));

        JMenu convenios = menu("Convênios");
        item(convenios, "Convênios", () -> tela("Convênios", new comum.cadastro.Convenio(a, callback, orgao, exercicio, competencia)));
        item(convenios, "Convênios (completo)", () -> tela("Convênios", new comum.cadastro.ConvenioCompleto(a, orgao, callback, exercicio, usuario, rodape, login, competencia, id_unidade, new java.util.Date())));
        item(convenios, "Convênios por Fornecedor", () -> tela("Convênios por Fornecedor", new comum.cadastro.ConvenioFornecedor(a, orgao, callback, exercicio, usuario, rodape, login, competencia, id_unidade, new java.util.Date())));

        JMenu licitacao = menu("Licitação/Compras");
        // The callback goes through a setter here instead of the constructor, so it must be set
        // before tela shows the panel.
        item(licitacao, "RCMS", () -> {
            comum.rcms.RCMSCad r = new comum.rcms.RCMSCad(a, 0, orgao, exercicio, login, id_unidade, id_estoque);
            r.setCallback(callback);
            tela("RCMS", r);
        });
        item(licitacao, "Ordem de Fornecimento", () -> {
            comum.compra.CompraCad c = new comum.compra.CompraCad(a, null, orgao, exercicio, login);
            c.setCallback(callback);
            tela("Ordem de Fornecimento", c);
        });
        item(licitacao, "Imprimir RCMS", () -> new comum.rcms.DlgImprimirRcms(a, orgao, exercicio, usuario, rodape, administrador, id_unidade).setVisible(true));
        // Both rcms.* settings are read at click time, and rcms.mensagem is an empty string when
        // absent.
        item(licitacao, "Emissão de RCMS", () -> new comum.rcms.DlgEmissaoRCMS(a, 0, usuario, exercicio, orgao, assinatura, cargo,
                Boolean.parseBoolean(config.getProperty("rcms.usarFichaDespesa")), login, administrador, id_unidade, rodape, config.getProperty("rcms.mensagem", ""), prazoPgto).setVisible(true));
        item(licitacao, "RCMS Baixadas por Data", () -> new comum.rcms.DlgImprimirRcmsData(a, orgao, exercicio, usuario, rodape, 1, administrador, id_unidade, false).setVisible(true));
        item(licitacao, "RCMS Aguardando Autorização por Data", () -> new comum.rcms.DlgImprimirRcmsData(a, orgao, exercicio, usuario, rodape, 2, administrador, id_unidade, false).setVisible(true));
        item(licitacao, "RCMS Excluídas por Data", () -> new comum.rcms.DlgImprimirRcmsData(a, orgao, exercicio, usuario, rodape, 3, administrador, id_unidade, false).setVisible(true));
        item(licitacao, "RCMS por Destino", () -> new comum.rcms.DlgImprimirRcmsDestino(a, orgao, exercicio, usuario, rodape).setVisible(true));
        item(licitacao, "Cotação de RCMS", () -> new comum.rcms.DlgRcmsCotacao(a, orgao, exercicio, rodape, usuario).setVisible(true));
        item(licitacao, "RCMS em Aberto", () -> new consulta.DlgRCMSsEmAberto(a, orgao, exercicio, rodape).setVisible(true));
        item(licitacao, "Imprimir Ordem de Fornecimento", () -> new comum.DlgImprimirCompra(a, orgao, exercicio, usuario, rodape, assinatura, cargo, condPgto, modelo2OF, prazoPgto, imprimirRecibo).setVisible(true));
        item(licitacao, "Exportar OF por Fornecedor", () -> new comum.DlgExportarOFPorFornecedor(a, exercicio, orgao, usuario, rodape, assinatura, cargo, condPgto, modelo2OF, prazoPgto).setVisible(true));
        item(licitacao, "Conferência de Ordens", () -> new comum.DlgImprimirOrdemConferencia(a, orgao, exercicio, usuario, rodape).setVisible(true));
        item(licitacao, "Pedidos", () -> new comum.DlgImprimirPedido(a, orgao, exercicio, usuario, rodape).setVisible(true));
        // compra.valorUfesp is parsed on each click and defaults to "0"; a non-numeric value
        // throws NumberFormatException before the dialog opens.
        item(licitacao, "Ordem de Fornecimento UFESP", () -> new comum.DlgOrdemFornecimentoUFESP(a, orgao, exercicio, this, Double.parseDouble(config.getProperty("compra.valorUfesp", "0"))).setVisible(true));
        item(licitacao, "Processos", () -> tela("Processos", new comum.licitacao.Processo(a, callback, login, id_aplicativo, administrador, orgao, exercicio, "", false)));
        item(licitacao, "Processos do Terceiro Setor", () -> tela("Processos do Terceiro Setor", new comum.cadastro.ProcessoTerceiroSetor(a, callback, login, id_aplicativo, administrador, orgao, exercicio, "", false)));
        item(licitacao, "Prestação de Contas", () -> tela("Prestação de Contas", new comum.licitacao.PrestacaoConta(a, callback, login, id_aplicativo, administrador, orgao, exercicio)));
        item(licitacao, "Comissões", () -> tela("Comissões", new comum.licitacao.Comissao(a, callback, orgao)));
        item(licitacao, "Comissões de Licitação", () -> tela("Comissões de Licitação", new comum.licitacao.ComissaoLicitacao(a, callback, orgao, exercicio)));
        item(licitacao, "Modalidades", () -> tela("Modalidades", new comum.licitacao.Modalidade(a, callback)));
        item(licitacao, "Tipos de Modalidade", () -> tela("Tipos de Modalidade", new comum.licitacao.ModalidadeTipo(a, callback, login, id_aplicativo, administrador)));
        item(licitacao, "Atas de Registro de Preço", () -> tela("Atas de Registro de Preço", new comum.licitacao.AtaRegistro(a, callback, null, exercicio, orgao, id_usuario, true, 0, id_estoque)));
        item(licitacao, "Saldo de Atas", () -> new comum.consulta.FrmConsultaSaldoAta(a, orgao).setVisible(true));

        JMenu contratos = menu("Contratos");
        item(contratos, "Contratos", () -> tela("Contratos", new comum.cadastro.Contrato(a, callback, orgao, usuario, rodape)));
        item(contratos, "Prazos de Contrato", () -> tela("Prazos de Contrato", new comum.cadastro.ContratoPrazo(a, callback, orgao)));
        item(contratos, "Saldo de Contrato", () -> new comum.contrato.DlgSaldoContrato(this, a, orgao, usuario, true).setVisible(true));
        item(contratos, "Contratos Firmados", () -> new comum.contrato.DlgIContratoFirmado(this, a, orgao, usuario, exercicio).setVisible(true));
        item(contratos, "Consulta de Saldo de Contratos", () -> new comum.consulta.FrmConsultaSaldoContrato(a, orgao).setVisible(true));

        JMenu relatorios = menu("Relatórios");
        item(relatorios, "Fornecedores", () -> new comum.DlgImprimirFornecedor(a, orgao, usuario, rodape, String.valueOf(exercicio)).setVisible(true));
        item(relatorios, "Empenhos Não Liquidados", () -> new comum.DlgEmpenhoNaoLiquidado(a, "EMPENHOS NÃO LIQUIDADOS", "EMO", "N", orgao, exercicio, usuario, rodape).setVisible(true));
        item(relatorios, "Restos Não Liquidados", () -> new comum.DlgEmpenhoNaoLiquidado(a, "RESTOS NÃO LIQUIDADOS", "EMR", "N", orgao, exercicio, usuario, rodape).setVisible(true));
        item(relatorios, "Previsão da Receita", () -> new comum.DlgImprimirPrevisao(a, "", orgao, exercicio, usuario, rodape, 1).setVisible(true));
        item(relatorios, "Fixação da Despesa", () -> new comum.DlgImprimirPrevisao(a, "", orgao, exercicio, usuario, rodape, 2).setVisible(true));
        item(relatorios, "Reservas de Dotação", () -> new comum.DlgImprimirReserva(a, orgao, exercicio).setVisible(true));
        item(relatorios, "Fichas de Receita", () -> new relatorio.RptListaFichaReceita(a, orgao, String.valueOf(exercicio), usuario, rodape).exibirRelatorio());
        // The user picks an account of the current órgão. Its id is then placed into the query
        // text together with the quoted órgão, the exercício and the session month, and it is also
        // cast to int for the report. The subtitle shows the month and the exercício.
        item(relatorios, "Conciliação Bancária", () -> lista.escolher("Conta bancária", "SELECT ID_CONTA, NOME FROM CONTABIL_CONTA WHERE ID_ORGAO = ? ORDER BY ID_CONTA",
                new Object[]{orgao}, conta -> new relatorio.RptConciliacaoBanco(null, a, true,
                "SELECT M.DATA, C.ID_CONTA, B.NOME || ' ' || C.NOME, C.NUMERO, R.ID_RECURSO, R.NOME, M.ESPECIE, M.DOCUMENTO, M.HISTORICO, M.VALOR, M.ID_LANCTO, M.TIPO\n"
                + "FROM CONTABIL_MOVIMENTO_BANCO M INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_BANCO B ON B.ID_BANCO = C.ID_BANCO LEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = C.ID_RECURSO\n"
                + "WHERE M.TRANSF_ANTERIOR = 'N' AND M.ID_CONTA = " + conta[0] + " AND M.ID_ORGAO = " + Util.quotarStr(orgao) + " AND M.ID_EXERCICIO = " + exercicio
                + " AND EXTRACT(MONTH FROM M.DATA) = " + mes + "\nORDER BY M.DATA",
                "CONCILIAÇÃO BANCÁRIA", "MÊS " + mes + "/" + exercicio, true, "", "", mes, true, ((Number) conta[0]).intValue(), orgao, exercicio, "", rodape, usuario, false, null, false).exibirRelatorio()));
        // This variant has no account choice and passes no query text, but gets the same subtitle
        // and month.
        item(relatorios, "Conciliação Bancária (Compensados)", () -> new relatorio.RptConciliacaoBancoCompensado(null, a, true, null, "CONCILIAÇÃO BANCÁRIA", "MÊS " + mes + "/" + exercicio,
                true, "", "", mes, -1, orgao, exercicio, "", rodape, usuario).exibirRelatorio());
        item(relatorios, "Convênios - Listagem Geral", () -> new relatorio.RptConvenioGeral(null, a, true,
                "SELECT C.ID_CONVENIO, C.FINALIDADE, R.NOME AS RECURSO, C.ID_APLICACAO AS APLICACAO, C.CONVENENTE, C.VALOR_CONTRA, C.VALOR\n"
                + "FROM CONTABIL_CONVENIO C LEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = C.ID_APLICACAO\n"
                + "WHERE C.ID_ORGAO = " + Util.quotarStr(orgao) + " ORDER BY C.ID_CONVENIO", orgao, exercicio, rodape, usuario).exibirRelatorio());
        item(relatorios, "Estoques", () -> new relatorio.RptEstoque(a, true, orgao, exercicio, rodape, usuario, null).exibirRelatorio());
        item(relatorios, "Grupos de Material", () -> new relatorio.RptGrupo(a, true, orgao, exercicio, id_estoque, rodape, usuario, false, null).exibirRelatorio());
        // The date range covers the whole exercício, from 01/01 to 31/12 of that year, as text.
        item(relatorios, "Materiais Comprados no Exercício", () -> new relatorio.RptMaterialLista(a, orgao, id_estoque, rodape, usuario, false, 1, "", "", "",
                "01/01/" + exercicio, "31/12/" + exercicio, 0, null).exibirRelatorio());
        item(relatorios, "Saldo de Materiais", () -> new relatorio.RptMaterialSaldo(a, true, orgao, exercicio, id_estoque, rodape, usuario, false, null).exibirRelatorio());
        // Despesas whose 8-character prefix is in the list from DespesasExcluidas2020 are split by
        // their last two digits. For example, "33903000" ends in "00" and goes to elementos, while
        // "33903001" goes to subelementos. A query failure shows an error and no report is built.
        item(relatorios, "Despesas Excluídas na Abertura", () -> {
            java.util.Map<String, String> elementos = new java.util.HashMap<>();
            java.util.Map<String, String> subelementos = new java.util.HashMap<>();
            try (java.sql.PreparedStatement ps = a.prepareStatement("SELECT SUBSTRING(ID_DESPESA FROM 1 FOR 8), NOME FROM CONTABIL_DESPESA WHERE ID_EXERCICIO = ? "
                    + "AND SUBSTRING(ID_DESPESA FROM 1 FOR 8) IN (" + new comum.contabil.abertura.DespesasExcluidas2020().getDespesasExcluidas() + ")")) {
                ps.setInt(1, exercicio);
                java.sql.ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    (rs.getString(1).endsWith("00") ? elementos : subelementos).put(rs.getString(1), rs.getString(2));
                }
            } catch (java.sql.SQLException ex) {
                Util.erro("Falha ao buscar as despesas excluídas.", ex);
                return;
            }
            new comum.contabil.abertura.RptAberturaDespesaExcluir(a, true, null, elementos, subelementos, exercicio).exibirRelatorio();
        });
        item(relatorios, "Rotinas por Usuário", () -> new comum.consulta.DlgConsultaRotinaUsuario(this, a, id_aplicativo, exercicio, usuario, rodape, orgao).setVisible(true));

        JMenu exportacao = menu("Exportação");
        // Every export item opens the same dialog, and only the mode string passed to it differs.
        item(exportacao, "SYRIRIA - Licitação (registro de preços não)", () -> new syriria.xml.DlgExportarSyriria(a, orgao, exercicio, "REGISTRO_PRECO_NAO").setVisible(true));
        item(exportacao, "SYRIRIA - Licitação (registro de preços sim)", () -> new syriria.xml.DlgExportarSyriria(a, orgao, exercicio, "REGISTRO_PRECO_SIM").setVisible(true));
        item(exportacao, "SYRIRIA - Ajuste", () -> new syriria.xml.DlgExportarSyriria(a, orgao, exercicio, "AJUSTE").setVisible(true));
        item(exportacao, "SYRIRIA - Empenho", () -> new syriria.xml.DlgExportarSyriria(a, orgao, exercicio, "EMPENHO").setVisible(true));
        item(exportacao, "SYRIRIA - Execução", () -> new syriria.xml.DlgExportarSyriria(a, orgao, exercicio, "EXECUCAO").setVisible(true));
        item(exportacao, "SYRIRIA - Documento Fiscal", () -> new syriria.xml.DlgExportarSyriria(a, orgao, exercicio, "DOCUMENTO_FISCAL").setVisible(true));
        item(exportacao, "SYRIRIA - Pagamento", () -> new syriria.xml.DlgExportarSyriria(a, orgao, exercicio, "PAGAMENTO").setVisible(true));
        item(exportacao, "SYRIRIA - Exigências de Obras", () -> new syriria.xml.DlgExportarSyriria(a, orgao, exercicio, "OBRA").setVisible(true));
        item(exportacao, "SYRIRIA - Termo Aditivo", () -> new syriria.xml.DlgExportarSyriria(a, orgao, exercicio, "TERMO_ADITIVO").setVisible(true));

        JMenu contabilidade = menu("Contabilidade/Orçamento");
        item(contabilidade, "Despesas do Exercício Anterior", () -> tela("Despesas do Exercício Anterior", new contabil.despesa.anterior.DespesaAnterior(a, callback, exercicio)));
        item(contabilidade, "Receitas do Exercício Anterior", () -> tela("Receitas do Exercício Anterior", new contabil.receita.anterior.ReceitaAnterior(a, callback, exercicio)));
        item(contabilidade, "Importar Despesas do Exercício Anterior", () -> new contabil.despesa.anterior.DlImportarDespesaAnteriorXls(a, exercicio).setVisible(true));
        item(contabilidade, "Importar Receitas do Exercício Anterior", () -> new contabil.receita.anterior.DlImportarReceitaAnteriorXls(a, exercicio).setVisible(true));
        // The SYRIRIA/SICONFI screens take only the exercício, not the órgão.
        item(contabilidade, "Despesas SYRIRIA/SICONFI", () -> tela("Despesas SYRIRIA/SICONFI", new contabil.despesa.syriria.siconfi.DespesaSyririaSiconfi(a, callback, exercicio)));
        item(contabilidade, "Receitas SYRIRIA/SICONFI", () -> tela("Receitas SYRIRIA/SICONFI", new contabil.receita.syriria.siconfi.ReceitaSyririaSiconfi(a, callback, exercicio)));
        item(contabilidade, "Previsão da Receita", () -> tela("Previsão da Receita", new comum.cadastro.PrevisaoReceitaGeral(callback, a, exercicio, orgao)));
        item(contabilidade, "Fixação da Despesa", () -> tela("Fixação da Despesa", new comum.cadastro.FixacaoDespesaGeral(callback, a, exercicio, orgao)));
        item(contabilidade, "Fixação Mensal da Despesa", () -> tela("Fixação Mensal da Despesa", new comum.cadastro.FixacaoDespesaMensal(callback, a, administrador, orgao, exercicio, usuario, rodape)));
        item(contabilidade, "Cota Mensal por Subelemento", () -> tela("Cota Mensal por Subelemento", new comum.cadastro.CotaMensalSubelemento(callback, a, administrador, orgao, exercicio)));
        item(contabilidade, "Reserva de Dotação", () -> tela("Reserva de Dotação", new comum.cadastro.ReservaDotacao(callback, a, administrador, orgao, exercicio, usuario, rodape, false, mes)));
        item(contabilidade, "Reserva de Dotação (Pré-Empenho)", () -> tela("Reserva de Dotação", new comum.cadastro.ReservaDotacaoPreEmpenho(callback, a, administrador, orgao, exercicio, usuario, rodape, false, mes)));
        item(contabilidade, "Reserva de Dotação 2", () -> tela("Reserva de Dotação 2", new comum.cadastro.reservadotacao2.ReservaDotacao2(a, callback, exercicio, orgao, login)));
        item(contabilidade, "Crédito de Cota", () -> tela("Crédito de Cota", new comum.rcms.CreditoCota(a, callback, String.valueOf(id_usuario), id_unidade, administrador, orgao, exercicio, mes, true, false)));
        item(contabilidade, "Pesquisar Despesa", () -> tela("Pesquisar Despesa", new comum.PesquisarDespesa(a, callback, exercicio, orgao)));
        item(contabilidade, "Abertura do Exercício", () -> new comum.DlgAbertura2015(this, a, exercicio).setVisible(true));
        // The competence text pads the month to two digits, so mes 3 gives "03/" followed by the
        // exercício.
        item(contabilidade, "Importar Orçamento", () -> new comum.contabil.abertura.DlgImportarOrcamento(this, true, a, exercicio, orgao, String.format("%02d/%d", mes, exercicio)).setVisible(true));
        item(contabilidade, "Recontabilizar Ajustes", () -> new comum.FrmRecontabilizarAjuste(a, 1, orgao, exercicio).setVisible(true));
        // The consulta opens in its own window, and its callback is set before it is shown.
        item(contabilidade, "Consulta Personalizada", () -> {
            contabil.consultapersonalizada.FrmConsultaPersonalizada f = new contabil.consultapersonalizada.FrmConsultaPersonalizada(this, a, exercicio, id_aplicativo, login, mes, rodape, orgao);
            f.setCallback(callback);
            f.setVisible(true);
        });
        item(contabilidade, "Cadastro de Consultas Personalizadas", () -> tela("Consultas Personalizadas", new contabil.consultapersonalizada.ConsultaMenu(a, callback, id_aplicativo)));

        JMenu utilitarios = menu("Utilitários");
        // The new exercício is read after setVisible returns. Actions that read the field at click
        // time then use it, while values copied in montarMenus, such as idPortaria, stay as they
        // were.
        item(utilitarios, "Mudar Exercício", () -> {
            comum.DlgMudarExercicio dlg = new comum.DlgMudarExercicio(a, exercicio, orgao);
            dlg.setVisible(true);
            exercicio = dlg.getId_exercicio();
            lblCorpo.setText(getTitulo() + " - " + orgao + " / " + exercicio);
        });
        // The user is chosen from USUARIO, their data are loaded into the panel, and the changes
        // are written only when the user presses OK and podeSalvar allows it.
        item(utilitarios, "Dados Administrativos do Usuário", () -> lista.escolher("Usuário", "SELECT ID_USUARIO, NOME FROM USUARIO ORDER BY NOME", new Object[0], u -> {
            comum.cadastro.UsuarioAdministracaoCad dados = new comum.cadastro.UsuarioAdministracaoCad(a, exercicio, orgao);
            int id = ((Number) u[0]).intValue();
            dados.preencher(id);
            if (javax.swing.JOptionPane.showConfirmDialog(this, dados.getCorpoExtra(), "Usuário " + u[1], javax.swing.JOptionPane.OK_CANCEL_OPTION,
                    javax.swing.JOptionPane.PLAIN_MESSAGE) == javax.swing.JOptionPane.OK_OPTION && dados.podeSalvar()) {
                dados.alterar(id);
            }
        }));
        // Ends the JVM directly, with no confirmation.
        item(utilitarios, "Sair", () -> System.exit(0));
    }

    /** Lê as configurações: o arquivo dado em -Dcomum.config, senão o comum.properties do programa. */
    public static Properties lerConfiguracao() throws IOException {
        // Three layers, each overriding the one before: first the comum.properties resource
        // bundled with the program, then the file named by -Dcomum.config, then any system
        // property whose name is already a key. For example, -Dexercicio=10 replaces the exercicio
        // read from the files, but a -D key found in neither file is ignored. The bundled resource
        // must be on the classpath, or the reader cannot be created.
        Properties p = new Properties();
        try (InputStream in = Principal.class.getResourceAsStream("/comum.properties")) {
            p.load(new java.io.InputStreamReader(in, "UTF-8"));
        }
        String arquivo = System.getProperty("comum.config");
        if (arquivo != null && !arquivo.trim().isEmpty()) {
            try (InputStream in = new FileInputStream(arquivo)) {
                p.load(new java.io.InputStreamReader(in, "UTF-8"));
            }
        }
        for (String nome : p.stringPropertyNames()) {
            if (System.getProperty(nome) != null) {
                p.setProperty(nome, System.getProperty(nome));
            }
        }
        return p;
    }

    /** Valor das configurações do programa (o banco modelo e a senha do servidor, para as telas que os leem). */
    public static String configuracao(String chave) {
        // Reads all the configuration sources again on every call; an IOException comes back out
        // as an unchecked RuntimeException.
        try {
            return lerConfiguracao().getProperty(chave);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Conecta ao banco das configurações. */
    public static Acesso conectar(Properties p) {
        Acesso acesso = new Acesso();
        // Uses the Firebird JDBC driver with the banco.* keys; if the connection fails, the last
        // message is placed in an IllegalStateException.
        if (!acesso.conectar("org.firebirdsql.jdbc.FBDriver", p.getProperty("banco.host"), p.getProperty("banco.caminho"),
                p.getProperty("banco.porta"), p.getProperty("banco.usuario"), p.getProperty("banco.senha"),
                p.getProperty("banco.encoding"), "firebirdsql", "")) {
            throw new IllegalStateException("Não foi possível conectar ao banco: " + acesso.getUltimaMensagem());
        }
        // The session user id comes from id_usuario, trimmed and defaulting to 0; a non-numeric
        // value throws NumberFormatException.
        acesso.setIdUsuarioSessao(Integer.valueOf(p.getProperty("id_usuario", "0").trim()));
        return acesso;
    }

    /** Conecta, atualiza a estrutura do banco e monta a janela principal (sem exibi-la). */
    public static Principal iniciar(Properties p) {
        Acesso acesso = conectar(p);
        // Constructed only for its effect on the database; it runs before the window so every
        // screen opened from the menus meets the updated structure.
        new comum.basedados.Atualizacoes2(acesso);
        return new Principal(p, acesso);
    }

    public static void main(String[] args) throws Exception {
        Properties p = lerConfiguracao();
        // A one-element array lets the lambda hand the window out of the event-thread task.
        Principal[] frm = new Principal[1];
        // invokeAndWait builds and shows the window on the Swing event thread and waits for it; an
        // exception from iniciar comes out of main wrapped in an InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            frm[0] = iniciar(p);
            frm[0].setVisible(true);
        });
    }
}
