package comum.cadastro;

import comum.BancoTeste;
import componente.CampoValor;
import componente.EddyConnection;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.sql.Valor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Apoio dos testes das telas: acha componentes, responde às mensagens e lê/grava o banco de teste. */
public final class Telas {

    private Telas() {
    }

    private static final List<List<String>> COLETAS = new java.util.concurrent.CopyOnWriteArrayList<List<String>>();

    /**
     * Responde toda JOptionPane que aparecer com a primeira opção (Sim/OK), para que nenhum teste
     * fique preso numa mensagem; a mensagem vai para as coletas abertas por responder.
     */
    static {
        Thread t = new Thread(() -> {
            java.util.Map<JOptionPane, Long> vistas = new java.util.WeakHashMap<JOptionPane, Long>();
            while (true) {
                for (Window w : Window.getWindows()) {
                    JOptionPane p = w instanceof JDialog && w.isShowing() ? achar((JDialog) w, JOptionPane.class) : null;
                    if (p == null) {
                        continue;
                    }
                    // JOptionPane zera o valor ao ser exibida: responde depois que ela está na tela
                    // e, no EDT, só se ainda não foi respondida.
                    Long desde = vistas.putIfAbsent(p, System.currentTimeMillis());
                    if (desde != null && System.currentTimeMillis() - desde > 150) {
                        vistas.put(p, Long.MAX_VALUE / 2);
                        SwingUtilities.invokeLater(() -> {
                            if (p.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
                                for (List<String> coleta : COLETAS) {
                                    coleta.add(String.valueOf(p.getMessage()));
                                }
                                p.setValue(p.getOptions() != null ? p.getOptions()[0] : Integer.valueOf(JOptionPane.YES_OPTION));
                            }
                        });
                    }
                }
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "responde-mensagens");
        t.setDaemon(true);
        t.start();
    }

    /** Executa a ação e devolve as mensagens (JOptionPane) respondidas enquanto ela corria. */
    public static List<String> responder(Runnable acao) {
        List<String> mensagens = Collections.synchronizedList(new ArrayList<String>());
        COLETAS.add(mensagens);
        try {
            acao.run();
        } finally {
            COLETAS.remove(mensagens);
        }
        return mensagens;
    }

    public static <T> T achar(Container raiz, Class<T> tipo) {
        for (Component c : raiz.getComponents()) {
            if (tipo.isInstance(c)) {
                return tipo.cast(c);
            }
            if (c instanceof Container) {
                T t = achar((Container) c, tipo);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Rótulo (ou link) pelo texto. */
    public static javax.swing.JLabel rotulo(Container raiz, String texto) {
        for (Component c : raiz.getComponents()) {
            if (c instanceof javax.swing.JLabel && texto.equals(((javax.swing.JLabel) c).getText())) {
                return (javax.swing.JLabel) c;
            }
            if (c instanceof Container) {
                javax.swing.JLabel l = rotulo((Container) c, texto);
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /** Componente pelo nome (a coluna a que está ligado) ou pela dica. */
    public static Component campo(Container raiz, String nome) {
        for (Component c : raiz.getComponents()) {
            if (nome.equals(c.getName()) || c instanceof JComponent && nome.equals(((JComponent) c).getToolTipText())) {
                return c;
            }
            if (c instanceof Container) {
                Component achado = campo((Container) c, nome);
                if (achado != null) {
                    return achado;
                }
            }
        }
        return null;
    }

    public static void texto(Container raiz, String nome, String valor) {
        ((JTextComponent) campo(raiz, nome)).setText(valor);
    }

    /** Seleciona no combo do nome o item cuja chave é id. */
    public static void combo(Container raiz, String nome, String id) {
        JComboBox combo = (JComboBox) campo(raiz, nome);
        for (int i = 0; i < combo.getItemCount(); i++) {
            Object item = combo.getItemAt(i);
            Object chave = item instanceof CampoValor ? ((CampoValor) item).getId() : item instanceof Valor ? ((Valor) item).getValor() : item;
            if (String.valueOf(chave).trim().equals(id)) {
                combo.setSelectedIndex(i);
                return;
            }
        }
        throw new AssertionError("item " + id + " não está em " + nome);
    }

    /** Botão pelo texto. */
    public static javax.swing.JButton botao(Container raiz, String texto) {
        for (Component c : raiz.getComponents()) {
            if (c instanceof javax.swing.JButton && texto.equals(((javax.swing.JButton) c).getText())) {
                return (javax.swing.JButton) c;
            }
            if (c instanceof Container) {
                javax.swing.JButton b = botao((Container) c, texto);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** Seleciona a linha da tabela cuja coluna tem o texto dado; false se não há. */
    public static boolean selecionar(JTable t, int coluna, String texto) {
        for (int i = 0; i < t.getRowCount(); i++) {
            if (texto.equals(String.valueOf(t.getValueAt(i, coluna)).trim())) {
                t.setRowSelectionInterval(i, i);
                return true;
            }
        }
        return false;
    }

    public static void clicar(Component c) {
        MouseEvent e = new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false);
        for (MouseListener l : c.getMouseListeners()) {
            l.mouseClicked(e);
        }
    }

    /** Seleciona a linha da grade cuja chave é a dada (literais SQL); false se não está listada. */
    public static boolean selecionar(ModeloAbstratoBusca busca, String... chave) {
        JTable t = busca.getTabelaListagem();
        for (int i = 0; i < t.getRowCount(); i++) {
            t.setRowSelectionInterval(i, i);
            if (Arrays.equals(busca.getChaveSelecao(), chave)) {
                return true;
            }
        }
        t.clearSelection();
        return false;
    }

    /** Primeira coluna da primeira linha do SELECT (null sem linha). */
    public static Object valor(String sql, Object... parametros) throws Exception {
        try (EddyConnection c = BancoTeste.acesso().novaConexao(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < parametros.length; i++) {
                ps.setObject(i + 1, parametros[i]);
            }
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getObject(1) : null;
        }
    }

    /** Executa o comando com os parâmetros dados e dá commit. */
    public static void executar(String sql, Object... parametros) throws Exception {
        try (EddyConnection c = BancoTeste.acesso().novaTransacao(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < parametros.length; i++) {
                ps.setObject(i + 1, parametros[i]);
            }
            ps.executeUpdate();
            c.commit();
        }
    }

    /**
     * Unidade 990300, projeto 99001, subfunção 99001 com o programa 9901, despesa 99001 (elemento
     * 339099) e aplicação 019990000 do exercício 2026 do órgão 020000, e a ficha 9903 com eles.
     */
    public static void criarDotacao() throws Exception {
        executar("UPDATE OR INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_EXERCICIO, ID_ORGAO, NOME, TIPO_UNIDADE) VALUES ('990300', 2026, '020000', 'UNIDADE DE TESTE', 'E') MATCHING (ID_UNIDADE, ID_EXERCICIO)");
        executar("UPDATE OR INSERT INTO CONTABIL_PROJETO (ID_PROJETO, ID_EXERCICIO, ID_ORGAO, NOME) VALUES ('99001', 2026, '020000', 'PROJETO DE TESTE') MATCHING (ID_PROJETO, ID_EXERCICIO, ID_ORGAO)");
        executar("UPDATE OR INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL) VALUES (99001, '999', 'SUBFUNCAO DE TESTE', 1) MATCHING (ID_REGFUNCAO)");
        executar("UPDATE OR INSERT INTO CONTABIL_PROGRAMA (ID_PROGRAMA, ID_EXERCICIO, ID_REGFUNCAO, NOME) VALUES ('9901', 2026, 99001, 'PROGRAMA DE TESTE') MATCHING (ID_PROGRAMA, ID_EXERCICIO, ID_REGFUNCAO)");
        executar("UPDATE OR INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (99001, '339099', 'DESPESA DE TESTE', 4, 2026) MATCHING (ID_REGDESPESA)");
        executar("UPDATE OR INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME, NIVEL) VALUES ('019990000', 'APLICACAO DE TESTE', 1) MATCHING (ID_RECURSO)");
        executar("UPDATE OR INSERT INTO CONTABIL_FICHA_DESPESA (ID_EXERCICIO, ID_ORGAO, ID_FICHA, ID_UNIDADE, ID_PROJETO, ID_PROGRAMA, ID_REGFUNCAO, ID_REGDESPESA, ID_APLICACAO, VL_ORCADA, TIPO_FICHA) "
                + "VALUES (2026, '020000', 9903, '990300', '99001', '9901', 99001, 99001, '019990000', 1000, 'O') MATCHING (ID_EXERCICIO, ID_ORGAO, ID_FICHA)");
    }

    public static int contar(String sql, Object... parametros) throws Exception {
        return ((Number) valor(sql, parametros)).intValue();
    }
}
