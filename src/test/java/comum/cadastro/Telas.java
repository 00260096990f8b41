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

    /** Toda mensagem respondida daqui em diante vai também para a lista (de quem não usa responder). */
    public static void coletar(List<String> lista) {
        COLETAS.add(lista);
    }

    /** Fecha as janelas de progresso que os relatórios abrem no construtor (só exibirRelatorio as fecha). */
    public static void fecharProgresso() {
        for (Window w : Window.getWindows()) {
            if (w instanceof eddydata.modelo.janela.DlgProgresso) {
                w.dispose();
            }
        }
    }

    /** Executa a ação e devolve as mensagens (JOptionPane) respondidas enquanto ela corria. */
    public static List<String> responder(Runnable acao) {
        List<String> mensagens = Collections.synchronizedList(new ArrayList<String>());
        COLETAS.add(mensagens);
        try {
            acao.run();
        } finally {
            COLETAS.removeIf(c -> c == mensagens); // remove(Object) tiraria a primeira lista igual (outra vazia)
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

    /** Digita no campo como o usuário: põe o texto, solta a tecla e sai do campo (ouvintes de tecla e de foco). */
    public static void digitar(Component campo, String valor) {
        ((JTextComponent) campo).setText(valor);
        java.awt.event.KeyEvent k = new java.awt.event.KeyEvent(campo, java.awt.event.KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                java.awt.event.KeyEvent.VK_UNDEFINED, valor.isEmpty() ? java.awt.event.KeyEvent.CHAR_UNDEFINED : valor.charAt(valor.length() - 1));
        for (java.awt.event.KeyListener l : campo.getKeyListeners()) {
            l.keyReleased(k);
        }
        java.awt.event.FocusEvent f = new java.awt.event.FocusEvent(campo, java.awt.event.FocusEvent.FOCUS_LOST);
        for (java.awt.event.FocusListener l : campo.getFocusListeners()) {
            l.focusLost(f);
        }
    }

    /** Tecla Enter no campo: os ouvintes de tecla pressionada e solta. */
    public static void enter(Component campo) {
        tecla(campo, java.awt.event.KeyEvent.VK_ENTER, '\n');
    }

    /** A tecla do código no campo: os ouvintes de tecla pressionada e solta. */
    public static void tecla(Component campo, int codigo, char caractere) {
        java.awt.event.KeyEvent k = new java.awt.event.KeyEvent(campo, java.awt.event.KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                codigo, caractere);
        for (java.awt.event.KeyListener l : campo.getKeyListeners()) {
            l.keyPressed(k);
            l.keyReleased(k);
        }
    }

    /** Seleciona no combo do nome o item cuja chave é id. */
    public static void combo(Container raiz, String nome, String id) {
        escolher((JComboBox) campo(raiz, nome), id);
    }

    /** Seleciona no combo o item cuja chave é id. */
    public static void escolher(JComboBox combo, String id) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            Object item = combo.getItemAt(i);
            Object chave = item instanceof CampoValor ? ((CampoValor) item).getId() : item instanceof Valor ? ((Valor) item).getValor() : item;
            if (String.valueOf(chave).trim().equals(id)) {
                combo.setSelectedIndex(i);
                return;
            }
        }
        throw new AssertionError("item " + id + " não está em " + combo.getName());
    }

    /** Digita na célula da grade como o usuário: abre o editor, põe o valor (chave, no combo) e confirma. */
    public static void editar(JTable t, int linha, int coluna, String valor) {
        t.setRowSelectionInterval(linha, linha);
        if (!t.editCellAt(linha, coluna)) {
            throw new AssertionError("célula " + linha + "," + coluna + " não é editável");
        }
        Component editor = t.getEditorComponent();
        if (editor instanceof JComboBox) {
            escolher((JComboBox) editor, valor);
        } else {
            ((JTextComponent) editor).setText(valor);
        }
        if (t.isEditing()) {
            t.getCellEditor().stopCellEditing();
        }
    }

    /** Rótulo (link) pelo arquivo do seu ícone, para os que não têm texto nem dica. */
    public static javax.swing.JLabel icone(Container raiz, String arquivo) {
        for (Component c : raiz.getComponents()) {
            if (c instanceof javax.swing.JLabel && ((javax.swing.JLabel) c).getIcon() instanceof javax.swing.ImageIcon
                    && String.valueOf(((javax.swing.ImageIcon) ((javax.swing.JLabel) c).getIcon()).getDescription()).endsWith(arquivo)) {
                return (javax.swing.JLabel) c;
            }
            if (c instanceof Container) {
                javax.swing.JLabel l = icone((Container) c, arquivo);
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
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

    /** Espera o seletor de arquivos que a tela abriu (numa thread à parte), escolhe o arquivo e confirma. */
    public static void escolherArquivo(java.io.File arquivo) throws Exception {
        javax.swing.JFileChooser[] seletor = new javax.swing.JFileChooser[1];
        comum.Janelas.esperar("seletor de arquivos", () -> {
            for (Window w : Window.getWindows()) {
                seletor[0] = seletor[0] == null && w.isShowing() && w instanceof JDialog ? achar((JDialog) w, javax.swing.JFileChooser.class) : seletor[0];
            }
            return seletor[0] != null;
        });
        SwingUtilities.invokeAndWait(() -> {
            seletor[0].setSelectedFile(arquivo);
            seletor[0].approveSelection();
        });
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

    /** Clica no link da busca (Incluir/Alterar) e devolve o formulário que ele abriu no lugar da grade. */
    public static <T> T abrir(ModeloAbstratoBusca busca, javax.swing.JLabel link, Class<T> tipo) {
        clicar(link);
        T cad = achar(busca, tipo);
        if (cad == null) {
            throw new AssertionError(link.getText() + " não abriu " + tipo.getSimpleName());
        }
        return cad;
    }

    /** Seleciona a linha da chave e clica em Excluir, confirmando; devolve as mensagens. */
    public static List<String> excluir(ModeloAbstratoBusca busca, String... chave) {
        if (!selecionar(busca, chave)) {
            throw new AssertionError("chave " + Arrays.toString(chave) + " não está na grade");
        }
        return responder(() -> clicar(busca.lblExcluir));
    }

    /** Mensagens mostradas ao clicar no botão do texto dado. */
    public static List<String> clicarBotao(Container raiz, String texto) {
        return responder(() -> botao(raiz, texto).doClick());
    }

    public static int contar(String sql, Object... parametros) throws Exception {
        return ((Number) valor(sql, parametros)).intValue();
    }
}
