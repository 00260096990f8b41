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

    public final Properties config;
    public final Acesso acesso;
    public final String orgao;
    public final int exercicio;
    public final int mes;
    public final int competencia;
    public final String login;
    public final String usuario;
    public final int id_usuario;
    public final boolean administrador;
    public final int id_aplicativo;
    public final int id_portaria;
    public final int id_unidade;
    public final int id_estoque;
    public final String uf;
    public final String rodape;

    private final JMenuBar barraMenu = new JMenuBar();

    public Principal(Properties config, Acesso acesso) {
        super(new Parceiro(), config.getProperty("titulo", "Comum"));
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
        id_aplicativo = inteiro("id_aplicativo");
        id_portaria = inteiro("id_portaria");
        id_unidade = inteiro("id_unidade");
        id_estoque = inteiro("id_estoque");
        uf = config.getProperty("uf");
        rodape = config.getProperty("rodape");

        JPanel corpo = new JPanel(new BorderLayout());
        JPanel padrao = new JPanel(new BorderLayout());
        padrao.add(new JLabel(getTitulo() + " - " + orgao + " / " + exercicio, SwingConstants.CENTER), BorderLayout.CENTER);
        corpo.add(padrao);
        setCorpo(corpo);
        setCorpoPadrao(padrao);
        setCorpoVisivel(padrao);
        getContentPane().add(corpo);
        montarMenus();
        setJMenuBar(barraMenu);
        setSize(1024, 768);
        setLocationRelativeTo(null);
    }

    private int inteiro(String nome) {
        return Integer.parseInt(config.getProperty(nome, "0").trim());
    }

    private JMenu menu(String titulo) {
        JMenu m = new JMenu(titulo);
        barraMenu.add(m);
        return m;
    }

    /** Adiciona ao menu um item que executa a ação dada. */
    private static void item(JMenu menu, String titulo, Runnable acao) {
        JMenuItem i = new JMenuItem(titulo);
        i.addActionListener(e -> acao.run());
        menu.add(i);
    }

    /** Exibe a tela no corpo da janela principal; ela volta ao corpo padrão pelo callback. */
    public void tela(String titulo, JPanel tela) {
        exibirPanel(tela, titulo);
    }

    private void montarMenus() {
        JMenu cadastros = menu("Cadastros");
        JMenu convenios = menu("Convênios");
        JMenu licitacao = menu("Licitação/Compras");
        JMenu contratos = menu("Contratos");
        JMenu relatorios = menu("Relatórios");
        JMenu exportacao = menu("Exportação");
        JMenu contabilidade = menu("Contabilidade/Orçamento");
        JMenu utilitarios = menu("Utilitários");
        item(utilitarios, "Sair", () -> System.exit(0));
    }

    /** Lê as configurações: o arquivo dado em -Dcomum.config, senão o comum.properties do programa. */
    public static Properties lerConfiguracao() throws IOException {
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

    /** Conecta ao banco das configurações. */
    public static Acesso conectar(Properties p) {
        Acesso acesso = new Acesso();
        if (!acesso.conectar("org.firebirdsql.jdbc.FBDriver", p.getProperty("banco.host"), p.getProperty("banco.caminho"),
                p.getProperty("banco.porta"), p.getProperty("banco.usuario"), p.getProperty("banco.senha"),
                p.getProperty("banco.encoding"), "firebirdsql", "")) {
            throw new IllegalStateException("Não foi possível conectar ao banco: " + acesso.getUltimaMensagem());
        }
        return acesso;
    }

    /** Conecta, atualiza a estrutura do banco e monta a janela principal (sem exibi-la). */
    public static Principal iniciar(Properties p) {
        Acesso acesso = conectar(p);
        return new Principal(p, acesso);
    }

    public static void main(String[] args) throws Exception {
        Properties p = lerConfiguracao();
        Principal[] frm = new Principal[1];
        SwingUtilities.invokeAndWait(() -> {
            frm[0] = iniciar(p);
            frm[0].setVisible(true);
        });
    }
}
