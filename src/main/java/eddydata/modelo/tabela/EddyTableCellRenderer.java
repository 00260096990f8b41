/*
 * Draws each cell of a JTable with the plain default renderer, then replaces its alignment and
 * colours with those that an EddyTableModel keeps per column, row and cell.
 */
package eddydata.modelo.tabela;

import java.awt.Color;
import java.awt.Component;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderizador das grades EddyTableModel: alinhamento da coluna, cor do texto da célula ou da
 * linha (mantida também na linha selecionada) e cor de fundo da linha.
 */
public class EddyTableCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable tabela, Object valor, boolean selecionado, boolean foco, int linha, int coluna) {
        // Sets the text, font and focus border; the alignment and colours set below then replace
        // the defaults it chose.
        super.getTableCellRendererComponent(tabela, valor, selecionado, foco, linha, coluna);
        Color frente = null, fundo = null;
        int alinhamento = LEFT;
        // For any other model, cells are left-aligned and use the table's own colours.
        if (tabela.getModel() instanceof EddyTableModel) {
            EddyTableModel modelo = (EddyTableModel) tabela.getModel();
            // Sorting or moved columns make view indexes differ from model ones, so both are
            // converted before reading Column and Row.
            int c = tabela.convertColumnIndexToModel(coluna);
            EddyTableModel.Row r = modelo.getRow(tabela.convertRowIndexToModel(linha));
            alinhamento = modelo.getColumn(c).getAlign();
            // A cell colour wins over the row colour; a null cell colour with a red row colour
            // gives red.
            frente = r.getCell(c).getForeground() != null ? r.getCell(c).getForeground() : r.getRowForeground();
            fundo = r.getRowBackground();
        }
        setHorizontalAlignment(alinhamento);
        setForeground(frente != null ? frente : selecionado ? tabela.getSelectionForeground() : tabela.getForeground());
        // Selection always takes priority over a row background.
        setBackground(selecionado ? tabela.getSelectionBackground() : fundo != null ? fundo : tabela.getBackground());
        return this;
    }
}
