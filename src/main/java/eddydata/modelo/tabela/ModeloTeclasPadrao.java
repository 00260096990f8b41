package eddydata.modelo.tabela;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;

/**
 * Inclusão e remoção de linhas por teclado numa JTable com DefaultTableModel (linhas Vector):
 * Insert, ou seta para baixo na última linha, acrescenta uma linha ao final se
 * podeInserirNovaLinha(última linha) permitir; Delete remove a linha selecionada se
 * podeRemoverLinha(linha) permitir. O modelo é lido da tabela a cada operação.
 */
public class ModeloTeclasPadrao {

    private final JTable tabela;

    public ModeloTeclasPadrao(final JTable tabela) {
        this.tabela = tabela;
        // These replace the table's own Insert and Delete bindings, and no fallback to them is
        // kept.
        tabela.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), "inserirLinha");
        tabela.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "removerLinha");
        tabela.getActionMap().put("inserirLinha", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                invocarInserir();
            }
        });
        tabela.getActionMap().put("removerLinha", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                invocarRemover();
            }
        });
        // Down arrow is wrapped. On the last row it inserts a row; elsewhere the original action
        // moves down. In an empty table the selected row -1 equals 0 - 1, so Down inserts the
        // first row.
        final Action proxima = tabela.getActionMap().get("selectNextRow");
        tabela.getActionMap().put("selectNextRow", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (tabela.getSelectedRow() == tabela.getRowCount() - 1) {
                    invocarInserir();
                } else if (proxima != null) {
                    proxima.actionPerformed(e);
                }
            }
        });
    }

    /** Pode ser acrescentada uma linha depois desta (a última)? */
    public boolean podeInserirNovaLinha(Vector ultimaLinha) {
        return true;
    }

    /** Chamado com a nova linha (já com uma posição por coluna) e seu índice, antes de exibi-la. */
    public void aposInserirNovaLinha(Vector linha, int indice) {
    }

    /** Esta linha pode ser removida? */
    public boolean podeRemoverLinha(Vector linha) {
        return true;
    }

    public void invocarInserir() {
        // A pending edit is committed first, so the last row's value is in the model when
        // podeInserirNovaLinha reads it.
        if (tabela.isEditing()) {
            tabela.getCellEditor().stopCellEditing();
        }
        DefaultTableModel modelo = (DefaultTableModel) tabela.getModel();
        int n = modelo.getRowCount();
        // An empty model skips the check, since there is no last row to pass.
        if (n > 0 && !podeInserirNovaLinha(modelo.getDataVector().get(n - 1))) {
            return;
        }
        Vector linha = new Vector();
        // The new row is sized to the column count with every entry null, so aposInserirNovaLinha
        // can set values by index.
        linha.setSize(modelo.getColumnCount());
        aposInserirNovaLinha(linha, n);
        modelo.addRow(linha);
        // n is the model index of the new row. Converting it selects the matching view row when
        // the table is sorted.
        tabela.changeSelection(tabela.convertRowIndexToView(n), 0, false, false);
        tabela.requestFocusInWindow();
    }

    public void invocarRemover() {
        // This is a view index. It is converted to a model index below and reused to reselect a
        // row after the removal.
        int selecao = tabela.getSelectedRow();
        if (selecao == -1) {
            return;
        }
        if (tabela.isEditing()) {
            // The edit is cancelled rather than committed. This happens before podeRemoverLinha,
            // so a refused removal still discards the pending edit.
            tabela.getCellEditor().cancelCellEditing();
        }
        DefaultTableModel modelo = (DefaultTableModel) tabela.getModel();
        int i = tabela.convertRowIndexToModel(selecao);
        if (!podeRemoverLinha(modelo.getDataVector().get(i))) {
            return;
        }
        modelo.removeRow(i);
        if (tabela.getRowCount() > 0) {
            // The selection stays at the same view position, or moves to the new last row. For
            // example, removing view row 4 of 5 selects row 3.
            tabela.changeSelection(Math.min(selecao, tabela.getRowCount() - 1), 0, false, false);
        }
    }
}
