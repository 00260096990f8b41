/*
 * Modal search dialog that lists destinations from ESTOQUE_DESTINO, matched by name prefix or by
 * code, and passes the chosen one to a Callback. Pressing Enter in the search field runs buscar,
 * which rebuilds both the table model and the list chavesItens so that table row i always matches
 * list entry i. The arrow keys move the table selection while focus stays in the text field, and
 * the Ok button or F5 hand the selected Destino, or null, to the callback and then dispose the
 * dialog. setBusca can run a search before the dialog is shown; when that search finds exactly one
 * row, the callback fires at once and setVisible then does nothing. The four-argument constructor
 * limits results to one stock id, while the three-argument one searches every linked destination.
 */
package comum;

import componente.Acesso;
import componente.EddyDataSource;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Types;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Whoever opens the dialog supplies the Callback, which is the only channel through which the
 * result leaves the dialog.
 */
public class DlgBuscaDestino extends HotkeyDialog
{
    private Callback callback;
    private boolean ignorarBusca = false;
    private boolean ok = false;
    private EddyTableModel dadosMaterial = new EddyTableModel();
    private Acesso acesso;
    /**
     * Holds one Destino per table row, in the same order buscar adds the rows.
     * btnOkActionPerformed and setBusca look up the chosen destination by row index here, so this
     * list and dadosMaterial must always be cleared and filled together.
     */
    private ArrayList chavesItens = new ArrayList(50);
    private String condExtra;
    private int id_estoque;
    private boolean imprimirCompra = false;

    /**
     * Plain holder for one result row, carrying the id and the name read by buscar. An instance of
     * it is what the callback receives.
     */
    public class Destino
    {
        public int id_destino;
        public String nome;
    }

    /**
     * Implementations receive the chosen Destino from the Ok button, F5 or setBusca. They receive
     * null when Ok is pressed with no row selected.
     */
    public static abstract class Callback
    {
        public abstract void acao(Destino destino);

    }

    private void fechar()
    {
        this.dispose();
    }

    /**
     * Defines the two visible columns, code and name, in the same order buscar fills the cells.
     * The width array holds one entry per column, so adding a column without widening
     * tamanhoColunas would make the loop index past the end of the array.
     */
    private void iniciarTabela()
    {
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Cód.");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        dadosMaterial.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Destino");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosMaterial.addColumn(c);

        tblPrincipal.setModel(dadosMaterial);

        int[] tamanhoColunas =
        {
            100, 500
        };
        for(int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++)
        {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
    }
    /**
     * Starts true. Only setBusca clears it, when a pre-search finds a single match, and nothing
     * sets it back.
     */
    private boolean exibir = true;
    private JButton btnOk;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel lblTexto;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private JTable tblPrincipal;
    private JTextField txtBusca;
    private JComboBox txtBuscarPor;

    /**
     * Fills the search field and runs the query immediately. For example, if the text matches
     * exactly one destination, the callback receives chavesItens.get(0) and a later
     * setVisible(true) shows nothing. The dialog is not disposed here. With zero or several
     * matches, the dialog opens already showing those results.
     */
    public void setBusca(String busca)
    {
        txtBusca.setText(busca);
        buscar();
        if(dadosMaterial.getRowCount() == 1)
        {
            exibir = false;
            callback.acao((Destino) chavesItens.get(0));
        }
    }

    // Não exibe a janela quando a busca já retornou um único destino
    @Override
    public void setVisible(boolean b)
    {
        if(b && exibir)
        {
            super.setVisible(true);
        }
    }

    /**
     * initComponents must run before iniciarTabela and lblTexto.setText, because it creates
     * tblPrincipal and lblTexto. setSize comes after the pack inside initComponents, so it
     * replaces the packed size with 600 by 400.
     */
    public DlgBuscaDestino(Acesso acesso, Callback callback, String descricaoJanela, int id_estoque)
    {
        super((java.awt.Frame) null, true);
        this.acesso = acesso;
        this.id_estoque = id_estoque;
        initComponents();
        setSize(600, 400);
        this.callback = callback;
        this.condExtra = condExtra;
        super.centralizar();
        iniciarTabela();
        lblTexto.setText(descricaoJanela);
    }
    
        /**
         * Sets imprimirCompra, which makes buscar drop the stock filter and list destinations of
         * every stock that has a link in ESTOQUE_DESTINO_ALMOXARIFADO.
         */
        public DlgBuscaDestino(Acesso acesso, Callback callback, String descricaoJanela)
    {
        super((java.awt.Frame) null, true);
        this.acesso = acesso;
        initComponents();
        setSize(600, 400);
        this.callback = callback;
        this.condExtra = condExtra;
        super.centralizar();
        imprimirCompra = true;
        iniciarTabela();
        lblTexto.setText(descricaoJanela);
    }

    /**
     * The indexes follow the entries of the combo model built in initComponents, "Destino" then
     * "Código". Reordering the combo without updating this switch and getBusca would search the
     * wrong column.
     */
    private String getCampo()
    {
        switch(txtBuscarPor.getSelectedIndex())
        {
            case 0:
                return "NOME";
            case 1:
                return "ID_DESTINO";
        }
        return null;
    }

    /**
     * For a name search, the text is upper-cased and a trailing % is added, so the LIKE in buscar
     * matches names that begin with what was typed; typing "al" matches any name starting with
     * "AL". For a code search, the text goes through Util.parseSqlInt instead.
     */
    private String getBusca()
    {
        switch(txtBuscarPor.getSelectedIndex())
        {
            case 0:
                return Util.quotarStr(txtBusca.getText().toUpperCase() + '%');
            case 1:
                return Util.parseSqlInt(txtBusca.getText()) + "";
        }
        return null;
    }

    /**
     * Empties the table and the key list before querying, so their indexes stay aligned with the
     * new result.
     */
    private void buscar()
    {
        dadosMaterial.clearRows(false);
        chavesItens.clear();
        // The inner join keeps only destinations linked to at least one stock. DISTINCT collapses
        // the duplicate rows that a destination linked to several stocks would otherwise produce.
        String sql = "SELECT DISTINCT D.NOME, D.ID_DESTINO FROM ESTOQUE_DESTINO D "
                + " INNER JOIN ESTOQUE_DESTINO_ALMOXARIFADO DA ON DA.ID_DESTINO = D.ID_DESTINO ";
        // Without the flag, the search is limited to the id_estoque given to the four-argument
        // constructor.
        if(imprimirCompra)
        {
            sql += "WHERE upper(D." + getCampo() + ") LIKE upper(" + getBusca() + ")";
        }
        else
        {
            sql += " WHERE DA.ID_ESTOQUE = " + id_estoque + " AND upper(D." + getCampo() + ") LIKE upper(" + getBusca() + ")";
        }

        if(condExtra != null && condExtra.length() != 0)
        {
            sql += " AND " + condExtra;
        }
        // Rows come back sorted by name, and both the table and chavesItens keep that order.
        sql += " ORDER BY D.NOME";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The SELECT lists NOME first and ID_DESTINO second, so column 2 is the id and column 1 is
        // the name. The table shows them swapped, code then name, to match the columns defined in
        // iniciarTabela.
        while(qry.next())
        {
            EddyTableModel.Row r = dadosMaterial.addRow(false);
            r.setCellData(0, qry.getString(2));
            r.setCellData(1, qry.getString(1));
            Destino d = new Destino();
            d.id_destino = qry.getInt(2);
            d.nome = qry.getString(1);
            chavesItens.add(d);
        }

        // Rows are added with false and the view is refreshed once here, after the whole result
        // has been loaded.
        dadosMaterial.fireTableDataChanged();
    }

    /**
     * Goes through the same handler as the Ok button, whose label names F5. The handler never
     * reads its event, so passing null is enough.
     */
    protected void eventoF5()
    {
        btnOkActionPerformed(null);
    }

    private void initComponents()
    {

        jPanel1 = new JPanel();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jLabel1 = new JLabel();
        txtBusca = new JTextField();
        jLabel2 = new JLabel();
        txtBuscarPor = new JComboBox<>();
        jScrollPane1 = new JScrollPane();
        tblPrincipal = new JTable();
        pnlBaixo = new JPanel();
        btnOk = new JButton();
        jSeparator3 = new JSeparator();
        jPanel2 = new JPanel();
        lblTexto = new JLabel();
        jLabel6 = new JLabel();

        // Closing the window with the title-bar button disposes the dialog without invoking the
        // callback, so the caller receives nothing in that case.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Busca");
        addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentShown(ComponentEvent evt)
            {
                formComponentShown(evt);
            }
        });
        addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusGained(FocusEvent evt)
            {
                formFocusGained(evt);
            }
        });
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowActivated(WindowEvent evt)
            {
                formWindowActivated(evt);
            }

            @Override
            public void windowClosed(WindowEvent evt)
            {
                formWindowClosed(evt);
            }
        });

        jPanel1.setLayout(new BorderLayout());

        jPanel1.addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentShown(ComponentEvent evt)
            {
                jPanel1ComponentShown(evt);
            }
        });

        pnlCentro.setLayout(new BorderLayout());

        pnlCentro.setBackground(new Color(255, 255, 255));

        pnlCorpo.setBackground(new Color(250, 250, 250));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        jLabel1.setFont(new Font("Dialog", 0, 11));
        jLabel1.setText("Busca:");

        txtBusca.setFont(new Font("Dialog", 0, 11));
        txtBusca.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent evt)
            {
                txtBuscaKeyPressed(evt);
            }

            @Override
            public void keyReleased(KeyEvent evt)
            {
                txtBuscaKeyReleased(evt);
            }
        });

        jLabel2.setFont(new Font("Dialog", 0, 11));
        jLabel2.setText("Buscar por:");

        txtBuscarPor.setFont(new Font("Dialog", 0, 11));
        // The order of these entries is the index read by getCampo and getBusca.
        txtBuscarPor.setModel(new DefaultComboBoxModel<>(new String[]
        {
            "Destino", "Código"
        }));

        tblPrincipal.setFont(new Font("Dialog", 0, 11));
        tblPrincipal.setModel(new DefaultTableModel(
                new Object[][]
                {

                },
                new String[]
                {

                }));
        jScrollPane1.setViewportView(tblPrincipal);

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(2, jSeparator1, GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel2).add(txtBuscarPor, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(txtBusca, GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE).add(jLabel1)).addContainerGap()).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 368, Short.MAX_VALUE).addContainerGap()));
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel2).add(jLabel1)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(txtBuscarPor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(txtBusca, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 182, Short.MAX_VALUE).addContainerGap()));

        pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

        jPanel1.add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(237, 237, 237));

        btnOk.setFont(new Font("Dialog", 0, 11));
        btnOk.setMnemonic('O');
        btnOk.setText("F5 - Ok");
        btnOk.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                btnOkActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(2, pnlBaixoLayout.createSequentialGroup().addContainerGap(283, Short.MAX_VALUE).add(btnOk, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE).addContainerGap()).add(jSeparator3, GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE));
        pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(2, pnlBaixoLayout.createSequentialGroup().add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(btnOk).addContainerGap()));

        jPanel1.add(pnlBaixo, BorderLayout.PAGE_END);

        jPanel2.setBackground(new Color(255, 255, 255));
        jPanel2.setPreferredSize(new Dimension(100, 65));

        lblTexto.setFont(new Font("Dialog", 1, 14));
        lblTexto.setText("Busca de destinos");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/eddydata/img/lupa_47.png")));

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING).add(2, jPanel2Layout.createSequentialGroup().addContainerGap().add(lblTexto).addPreferredGap(LayoutStyle.RELATED, 189, Short.MAX_VALUE).add(jLabel6, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel6, GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE).add(lblTexto)));

        jPanel1.add(jPanel2, BorderLayout.NORTH);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }

    //event handlers
    private void formComponentShown(ComponentEvent evt)
    {
        // Puts the cursor in the search field as soon as the dialog appears, so the user can type
        // and press Enter without clicking.
        txtBusca.requestFocus();
    }

    private void jPanel1ComponentShown(ComponentEvent evt)
    {
    }

    private void formFocusGained(FocusEvent evt)
    {
    }

    /**
     * The text field keeps focus while the user browses results, so this handler drives both
     * searching and row selection.
     */
    private void txtBuscaKeyPressed(KeyEvent evt)
    {
        int i = -1;
        switch(evt.getKeyCode())
        {
            case KeyEvent.VK_ENTER:
                ignorarBusca = true;
                buscar();
                break;
            // Moves the selection up by one row. From row 0, i becomes -1, so the selection does
            // not change and nothing scrolls.
            case KeyEvent.VK_UP:
                if(tblPrincipal.getModel().getRowCount() != 0)
                {
                    i = tblPrincipal.getSelectedRow() - 1;
                    if(i >= 0)
                    {
                        tblPrincipal.setRowSelectionInterval(i, i);
                    }
                }
                ignorarBusca = true;
                break;
            // Moves the selection down by one row, stopping at the last row. With no selection,
            // getSelectedRow is -1, so i becomes 0 and the first row is selected.
            case KeyEvent.VK_DOWN:
                if(tblPrincipal.getModel().getRowCount() != 0)
                {
                    i = tblPrincipal.getSelectedRow() + 1;
                    if(i < tblPrincipal.getModel().getRowCount())
                    {
                        tblPrincipal.setRowSelectionInterval(i, i);
                    }
                }
                ignorarBusca = true;
                break;
        }
        // Scrolls only when an arrow key computed an index, so that the newly selected row becomes
        // visible.
        if(i != -1)
        {
            Rectangle r = tblPrincipal.getCellRect(i, i, true);
            tblPrincipal.scrollRectToVisible(r);
        }
    }

    private void txtBuscaKeyReleased(KeyEvent evt)
    {
    }

    private void formWindowClosed(WindowEvent evt)
    {
    }

    private void formWindowActivated(WindowEvent evt)
    {
    }

    /**
     * Uses the selected table index directly as the index into chavesItens, which relies on the
     * rows staying in the order buscar added them. The callback runs before the dialog is
     * disposed; if no callback was given, the dialog still closes.
     */
    private void btnOkActionPerformed(ActionEvent evt)
    {
        if(callback != null)
        {
            if(tblPrincipal.getSelectedRow() != -1)
            {
                callback.acao((Destino) chavesItens.get(tblPrincipal.getSelectedRow()));
            }
            else
            {
                callback.acao(null);
            }
        }
        ok = true;
        fechar();
    }
}
