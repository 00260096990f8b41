package comum;

import static comum.cadastro.Telas.executar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.swing.JComboBox;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import componente.CampoValor;

/**
 * Apoio dos testes das telas de orçamento, licitação e utilitários: esperas, diálogos modais,
 * digitação nas grades e a classificação completa de uma ficha de despesa do exercício 2026.
 */
public final class Janelas {

    private Janelas() {
    }

    /** Espera a condição por até 30 s. */
    public static void esperar(String oque, BooleanSupplier condicao) {
        // Polls every 50 ms until 30 s from now. A condition that is already true returns at once
        // without sleeping.
        long fim = System.currentTimeMillis() + 30000;
        while (!condicao.getAsBoolean()) {
            if (System.currentTimeMillis() > fim) {
                throw new AssertionError("Tempo esgotado esperando: " + oque);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Exibe a janela (modal ou não) como o menu a exibe, sem prender o teste, e espera que apareça. */
    public static <T extends Window> T abrir(T janela) {
        // invokeLater rather than invokeAndWait, because setVisible(true) on a modal dialog blocks
        // until the dialog closes and would hang the test thread.
        SwingUtilities.invokeLater(() -> janela.setVisible(true));
        esperar("exibir " + janela.getClass().getSimpleName(), janela::isShowing);
        return janela;
    }

    /** Executa na thread de eventos e espera o fim. */
    public static void noEdt(Runnable acao) {
        try {
            // invokeAndWait fails when called from the event thread itself. Exceptions thrown by
            // the action arrive wrapped and become an AssertionError.
            SwingUtilities.invokeAndWait(acao);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Marca as caixas (campos privados da tela) como o usuário as clica. */
    public static void marcar(Object tela, String... caixas) {
        // setSelected fires item and change listeners but no action event. A name that is not a
        // button field fails with ClassCastException.
        for (String c : caixas) {
            ((javax.swing.AbstractButton) privado(tela, c)).setSelected(true);
        }
    }

    /** Espera uma mensagem (JOptionPane) aparecer e ser respondida: o fim de um trabalho em segundo plano. */
    public static void esperarMensagem() {
        // The message must first appear and then go away, each within 30 s.
        esperar("mensagem na tela", () -> mensagemAberta());
        esperar("mensagem respondida", () -> !mensagemAberta());
    }

    /** Há uma mensagem (JOptionPane) na tela. */
    public static boolean mensagemAberta() {
        // getWindows also returns disposed windows that have not yet been collected; isShowing
        // filters them out.
        for (Window w : Window.getWindows()) {
            if (w instanceof javax.swing.JDialog && w.isShowing()
                    && comum.cadastro.Telas.achar((javax.swing.JDialog) w, javax.swing.JOptionPane.class) != null) {
                return true;
            }
        }
        return false;
    }

    /** Primeira janela aberta do tipo dado (null se não há). */
    public static <T extends Window> T janela(Class<T> tipo) {
        for (Window w : Window.getWindows()) {
            if (tipo.isInstance(w) && w.isShowing()) {
                return tipo.cast(w);
            }
        }
        return null;
    }

    /**
     * Preenche a célula como o usuário: abre o editor da coluna, digita o texto (ou escolhe o item
     * do combo cuja chave é o valor) e confirma; sem editor de texto ou combo, grava o valor.
     */
    public static void celula(JTable t, int linha, int coluna, Object valor) {
        if (t.editCellAt(linha, coluna)) {
            Component c = t.getEditorComponent();
            if (c instanceof JTextComponent) {
                ((JTextComponent) c).setText(String.valueOf(valor));
                // Stopping the edit commits the typed text through the column editor, so the
                // editor's own conversion applies as it would for the user.
                t.getCellEditor().stopCellEditing();
                return;
            }
            if (c instanceof JComboBox) {
                JComboBox combo = (JComboBox) c;
                for (int i = 0; i < combo.getItemCount(); i++) {
                    Object item = combo.getItemAt(i);
                    // The id is compared with equals, so valor must have the id's exact type; an
                    // Integer never matches a String id. Items that are not CampoValor are
                    // skipped.
                    if (item instanceof CampoValor && ((CampoValor) item).getId().equals(valor)) {
                        combo.setSelectedIndex(i);
                        // Choosing the item may already have ended the edit, leaving
                        // getCellEditor() null, so editing is stopped only if it is still open.
                        if (t.isEditing()) {
                            t.getCellEditor().stopCellEditing();
                        }
                        return;
                    }
                }
                throw new AssertionError("item " + valor + " não está no combo da coluna " + coluna);
            }
            // Other editors, such as check boxes, are cancelled and the value is written straight
            // through setValueAt.
            t.getCellEditor().cancelCellEditing();
        }
        t.setValueAt(valor, linha, coluna);
    }

    /** Escolhe, no primeiro combo da tela que o tem, o item cujo texto começa com o dado. */
    public static void escolher(Container raiz, String texto) {
        if (!procurarItem(raiz, texto)) {
            throw new AssertionError("nenhum combo tem o item " + texto);
        }
    }

    /**
     * Depth-first in component order. The first combo with an item whose toString starts with the
     * text wins, even if it is not the intended combo.
     */
    private static boolean procurarItem(Container raiz, String texto) {
        for (Component c : raiz.getComponents()) {
            if (c instanceof JComboBox) {
                JComboBox combo = (JComboBox) c;
                for (int i = 0; i < combo.getItemCount(); i++) {
                    if (String.valueOf(combo.getItemAt(i)).startsWith(texto)) {
                        combo.setSelectedIndex(i);
                        return true;
                    }
                }
            } else if (c instanceof Container && procurarItem((Container) c, texto)) {
                return true;
            }
        }
        return false;
    }

    /** Espera a grade carregada em segundo plano ter a linha cuja coluna 0 é o valor e parar de crescer. */
    public static void carregada(JTable t, Object valor) {
        esperar("linha " + valor + " na grade", () -> {
            for (int i = 0; i < t.getRowCount(); i++) {
                if (String.valueOf(t.getValueAt(i, 0)).trim().equals(String.valueOf(valor))) {
                    return true;
                }
            }
            return false;
        });
        // The grade counts as loaded once its row count stays the same across a 400 ms pause. Each
        // try takes at least 400 ms plus the 50 ms poll, and a load that stalls longer than 400 ms
        // ends the wait early.
        esperar("fim da carga da grade", () -> {
            int n = t.getRowCount();
            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return n == t.getRowCount();
        });
    }

    /** O item do menu da janela principal, como o usuário o acha. */
    public static JMenuItem itemDoMenu(JMenuBar barra, String menu, String titulo) {
        for (int m = 0; m < barra.getMenuCount(); m++) {
            // The menu name is part of the loop guard, so menus with another text are scanned zero
            // times.
            for (int i = 0; menu.equals(barra.getMenu(m).getText()) && i < barra.getMenu(m).getItemCount(); i++) {
                // JMenu.getItem returns null for separators, hence the null check.
                if (barra.getMenu(m).getItem(i) != null && titulo.equals(barra.getMenu(m).getItem(i).getText())) {
                    return barra.getMenu(m).getItem(i);
                }
            }
        }
        throw new AssertionError(menu + " > " + titulo);
    }

    /** Valor de um campo privado do objeto (o que a tela guarda e não expõe). */
    public static Object privado(Object alvo, String nome) {
        // The search walks from the object's class up to Object. The first class that declares the
        // name wins, so a subclass field hides a superclass field of the same name.
        for (Class<?> c = alvo.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(nome);
                f.setAccessible(true);
                return f.get(alvo);
            } catch (NoSuchFieldException e) {
                // procura na superclasse
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("campo " + nome + " não existe em " + alvo.getClass());
    }

    /**
     * Ficha de despesa de 2026 do órgão 020000 com a classificação completa: categoria 3, grupo 33,
     * modalidade 3390, elemento 339030 e item 33903099 (a despesa da ficha) com o subelemento
     * 3390309901 de nível 5; função 98 com a subfunção 998, programa 9920, projeto 99020, unidade
     * 990320 e aplicação 019990020.
     */
    public static void criarFicha(int ficha, double orcada) throws Exception {
        // Columns: ID_REGDESPESA, ID_DESPESA, ID_PARENTE, NIVEL, NOME. Every parent is listed
        // before the rows that point to it.
        String[][] despesas = {{"99020", "3", null, "0", "DESPESAS CORRENTES"}, {"99021", "33", "99020", "1", "OUTRAS DESPESAS CORRENTES"},
            {"99022", "3390", "99021", "2", "APLICACOES DIRETAS"}, {"99023", "339030", "99022", "3", "MATERIAL DE CONSUMO"},
            {"99024", "33903099", "99023", "4", "OUTROS MATERIAIS DE CONSUMO"}, {"99025", "3390309901", "99023", "5", "MATERIAL DE EXPEDIENTE"}};
        for (String[] d : despesas) {
            // UPDATE OR INSERT with MATCHING on the fixed ids makes reruns overwrite the same rows
            // instead of failing on duplicates.
            executar("UPDATE OR INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, ID_PARENTE, NIVEL, NOME, ATIVO, ID_EXERCICIO) "
                    + "VALUES (?, ?, ?, ?, ?, 'S', 2026) MATCHING (ID_REGDESPESA)", Integer.valueOf(d[0]), d[1],
                    d[2] == null ? null : Integer.valueOf(d[2]), Integer.valueOf(d[3]), d[4]);
        }
        executar("UPDATE OR INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL) VALUES (99020, '98', 'FUNCAO DE TESTE', 0) MATCHING (ID_REGFUNCAO)");
        executar("UPDATE OR INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, ID_PARENTE, NOME, NIVEL) VALUES (99021, '998', 99020, 'SUBFUNCAO DE TESTE', 1) MATCHING (ID_REGFUNCAO)");
        executar("UPDATE OR INSERT INTO CONTABIL_PROGRAMA (ID_PROGRAMA, ID_EXERCICIO, ID_REGFUNCAO, NOME) VALUES ('9920', 2026, 99021, 'PROGRAMA 9920') MATCHING (ID_PROGRAMA, ID_EXERCICIO, ID_REGFUNCAO)");
        executar("UPDATE OR INSERT INTO CONTABIL_PROJETO (ID_PROJETO, ID_EXERCICIO, ID_ORGAO, NOME) VALUES ('99020', 2026, '020000', 'PROJETO 99020') MATCHING (ID_PROJETO, ID_EXERCICIO, ID_ORGAO)");
        executar("UPDATE OR INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_EXERCICIO, ID_ORGAO, NOME, TIPO_UNIDADE) VALUES ('990320', 2026, '020000', 'UNIDADE 990320', 'E') MATCHING (ID_UNIDADE, ID_EXERCICIO)");
        executar("UPDATE OR INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME, NIVEL) VALUES ('019990020', 'APLICACAO 019990020', 1) MATCHING (ID_RECURSO)");
        // The ficha points at despesa 99024 (33903099) and at subfunção 99021. Rerunning with the
        // same ficha only updates VL_ORCADA.
        executar("UPDATE OR INSERT INTO CONTABIL_FICHA_DESPESA (ID_EXERCICIO, ID_ORGAO, ID_FICHA, ID_UNIDADE, ID_PROJETO, ID_PROGRAMA, ID_REGFUNCAO, ID_REGDESPESA, "
                + "ID_APLICACAO, VL_ORCADA, TIPO_FICHA, CONTROLAR_COTA) VALUES (2026, '020000', ?, '990320', '99020', '9920', 99021, 99024, '019990020', ?, 'O', 'N') "
                + "MATCHING (ID_EXERCICIO, ID_ORGAO, ID_FICHA)", ficha, orcada);
    }
}
