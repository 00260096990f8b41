/*
 * Lets the user look up vehicles in the FROTA_VEICULO table by name prefix, plate or control
 * number, and hands the chosen one to a Callback supplied by the caller. The constructor builds
 * the widgets and then the three-column model. Enter in the search field runs buscar, which
 * refills the table model and the chavesItens list side by side, so a table row index is also a
 * list index. Ok, or the eventoF5 hook, passes the selected Veiculo or null and disposes; closing
 * without Ok passes null. Calling setBusca before setVisible can deliver a single match at once
 * and keep the window from appearing.
 */
package comum;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.sql.Types;
import java.util.ArrayList;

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
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The ok and exibir flags are only ever flipped one way, so once Ok is pressed or setBusca finds a
 * single match, the instance keeps that state for good.
 */
public class DlgBuscaVeiculo extends componente.HotkeyDialog {

    /**
     * Receives the chosen vehicle or null. btnOkActionPerformed and formWindowClosed check it for
     * null first, but setBusca calls it directly, so that path needs a non-null callback.
     */
    private Callback callback;
    //limpa pois foi o evento released e apertou seta ou enter
    private boolean ignorarBusca = false;
    //se selecionou veiculo ou nao
    private boolean ok = false;
    /**
     * Rows shown by tblPrincipal, in the column order Placa, Nome, Núm. Controle. Row i describes
     * the same vehicle as chavesItens.get(i), because buscar fills both in one loop.
     */
    private EddyTableModel dadosMaterial = new EddyTableModel();
    /**
     * Source of the query that buscar runs through newQuery.
     */
    private Acesso acesso;
    private ArrayList chavesItens = new ArrayList(50); //um veiculo para cada linha da tabela
    /**
     * Optional raw SQL condition that buscar appends with AND whenever it holds text.
     */
    private String condExtra;
    private boolean imprimirCompra = false;

    /**
     * Plain holder for one result row, handed to Callback.acao; its three values are read straight
     * from the query columns PLACA, NOME and N_CONTROLE.
     */
    public class Veiculo {
        public String placa;
        public String nome;
        public String n_controle;
    }

    /**
     * Caller hook that gets the picked Veiculo, or null when Ok is pressed with no row selected or
     * the window closes without Ok.
     */
    public static abstract class Callback {
        public abstract void acao(Veiculo v);
    }

    /**
     * Disposing fires windowClosed, whose handler decides from ok whether to send a null result.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Defines the three display columns and then swaps them into tblPrincipal, replacing the empty
     * placeholder model set in initComponents.
     */
    private void iniciarTabela() {
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Placa");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosMaterial.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Nome");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosMaterial.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Núm. Controle");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosMaterial.addColumn(c);

        tblPrincipal.setModel(dadosMaterial);
        // One width per column, in column order; adding a column without adding a width here would
        // overrun this array in the loop below.
        int[] tamanhoColunas = {100, 400, 100};

        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
    }
    /**
     * Cleared by setBusca on a single match; while false, setVisible(true) does nothing, so the
     * window never appears.
     */
    private boolean exibir = true;

    /**
     * Fills the search box and runs the search with the field currently chosen in the combo, which
     * starts at index 0, a name prefix. With exactly one row, the callback gets that vehicle and
     * the window is suppressed. With zero or several rows, the dialog shows them when made
     * visible.
     */
    public void setBusca(String busca) {
        txtBusca.setText(busca);
        buscar();

        if (dadosMaterial.getRowCount() == 1) { //se encontrou um unico veiculo, seleciona sem exibir a janela
            exibir = false;
            callback.acao((Veiculo) chavesItens.get(0));
        }
    }

    /**
     * Forwards only a request to show, and only while exibir is true; hiding goes through dispose
     * in fechar rather than through this method.
     */
    @Override
    public void setVisible(boolean b) {

        if (b) {
            if (exibir) {
                super.setVisible(true);
            }
        }
    }

    /**
     * Must be built on a flow that later calls setVisible(true); the title label text comes from
     * descricaoJanela instead of the default set in initComponents.
     */
    public DlgBuscaVeiculo(Acesso acesso, Callback callback, String descricaoJanela) {
        super(null, true);
        this.acesso = acesso;
        initComponents();
        // Overrides the packed size that initComponents produced.
        setSize(600, 400);
        this.callback = callback;
        condExtra = condExtra;
        // Runs after setSize so the centering uses the final 600 by 400 size.
        super.centralizar();
        imprimirCompra = true;

        // Needs tblPrincipal to exist, so it has to follow initComponents.
        iniciarTabela();
        lblTexto.setText(descricaoJanela);
    }

    /**
     * Maps the combo index to the column name that buscar places inside upper(F....); indices 0, 1
     * and 2 follow the combo's item order Veículo, Placa, N. Controle.
     */
    private String getCampo() {
        switch (txtBuscarPor.getSelectedIndex()) {
            case 0:
                return "NOME";
            case 1:
                return "PLACA";
            case 2:
                return "N_CONTROLE";
        }
        return null;
    }

    /**
     * Builds the literal for the LIKE. Only the name search uppercases the text and appends %,
     * making it a prefix match: typing "gol" yields the pattern "GOL%", which matches a name of
     * "GOL 1.0". Plate and control-number searches add no wildcard, so they match the whole value
     * unless the user types % or _.
     */
    private String getBusca() {
        switch (txtBuscarPor.getSelectedIndex()) {
            case 0:
                return Util.quotarStr(txtBusca.getText().toUpperCase() + '%');
            case 1:
                return Util.quotarStr(txtBusca.getText()) + "";
            case 2:
                return Util.quotarStr(txtBusca.getText()) + "";
        }
        return null;
    }

    /**
     * Empties both the model and chavesItens before querying, so stale rows never stay paired with
     * new vehicles.
     */
    private void buscar() {
        dadosMaterial.clearRows(false);
        chavesItens.clear();

        String sql = "SELECT DISTINCT F.NOME, F.PLACA, F.N_CONTROLE FROM FROTA_VEICULO F ";

        // upper on both the column and the pattern makes the comparison ignore case, so a plate
        // typed in lowercase still matches.
        sql += " WHERE upper(F." + getCampo() + ") LIKE upper(" + getBusca() + ")";

        if (condExtra != null && condExtra.length() != 0) {
            sql += " AND " + condExtra;
        }

        // Results are listed alphabetically by name whichever field was searched, and DISTINCT
        // collapses repeated name/plate/control triples into one row.
        sql += " ORDER BY F.NOME";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        // The SELECT order is NOME, PLACA, N_CONTROLE (indices 1 to 3), so the cells take 2, 1, 3
        // to match the display order Placa, Nome, Núm. Controle.
        while (qry.next()) {
            EddyTableModel.Row r = dadosMaterial.addRow(false);
            r.setCellData(0, qry.getString(2));
            r.setCellData(1, qry.getString(1));
            r.setCellData(2, qry.getString(3));

            Veiculo v = new Veiculo();
            v.placa = qry.getString(2);
            v.nome = qry.getString(1);
            v.n_controle = qry.getString(3);

            chavesItens.add(v);
        }
        // Rows are added with false, and this single notification then refreshes the table once
        // after the loop.
        dadosMaterial.fireTableDataChanged();
    }

    /**
     * Routes to the same path as the Ok button; the null event is never read there.
     */
    protected void eventoF5() {
        btnOkActionPerformed(null);
    }

    /**
     * Builds the widget tree: a white header with the title and icon, a body with the field combo,
     * the search box and the result table, and a bottom bar holding the Ok button.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jLabel1 = new JLabel();
        txtBusca = new JTextField();
        jLabel2 = new JLabel();
        txtBuscarPor = new JComboBox();
        jScrollPane1 = new JScrollPane();
        tblPrincipal = new JTable();
        pnlBaixo = new JPanel();
        btnOk = new JButton();
        jSeparator3 = new JSeparator();
        jPanel2 = new JPanel();
        lblTexto = new JLabel();
        jLabel6 = new JLabel();

        // Closing from the title bar disposes the dialog, which reaches formWindowClosed and sends
        // null when Ok was not used.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Busca");
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowActivated(java.awt.event.WindowEvent evt) {
                formWindowActivated(evt);
            }

            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        jPanel1.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                jPanel1ComponentShown(evt);
            }
        });
        jPanel1.setLayout(new BorderLayout());

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(250, 250, 250));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        jLabel1.setFont(new Font("Dialog", 0, 11));
        jLabel1.setText("Busca:");

        txtBusca.setFont(new Font("Dialog", 0, 11));
        txtBusca.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtBuscaKeyPressed(evt);
            }

            public void keyReleased(KeyEvent evt) {
                txtBuscaKeyReleased(evt);
            }
        });

        jLabel2.setFont(new Font("Dialog", 0, 11));
        jLabel2.setText("Buscar por:");

        txtBuscarPor.setFont(new Font("Dialog", 0, 11));
        // Item order here must stay in step with the switch indices in getCampo and getBusca.
        txtBuscarPor.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"Veículo", "Placa", "N. Controle"}));

        tblPrincipal.setFont(new Font("Dialog", 0, 11));
        // Empty placeholder; iniciarTabela replaces it with dadosMaterial.
        tblPrincipal.setModel(new DefaultTableModel(new Object[][]{

        }, new String[]{

        }));

        jScrollPane1.setViewportView(tblPrincipal);

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel2)
                            .add(txtBuscarPor, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(txtBusca, GroupLayout.DEFAULT_SIZE, 246, Short.MAX_VALUE)
                            .add(jLabel1)))
                    .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 364, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(jLabel1))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtBuscarPor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(txtBusca, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 186, Short.MAX_VALUE)
                .addContainerGap())
        );

        pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

        jPanel1.add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(237, 237, 237));

        btnOk.setFont(new Font("Dialog", 0, 11));
        btnOk.setMnemonic('O');
        btnOk.setText("F5 - Ok");
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                .addContainerGap(281, Short.MAX_VALUE)
                .add(btnOk, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE)
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnOk)
                .addContainerGap())
        );

        jPanel1.add(pnlBaixo, BorderLayout.PAGE_END);

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 65));

        lblTexto.setFont(new Font("Dialog", 1, 14));
        lblTexto.setText("Busca de Veículos");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/eddydata/img/lupa_47.png")));

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(lblTexto)
                .addPreferredGap(LayoutStyle.RELATED, 190, Short.MAX_VALUE)
                .add(jLabel6, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel6, GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE)
                .add(lblTexto))
        );

        jPanel1.add(jPanel2, BorderLayout.NORTH);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }

    /**
     * Puts the cursor in the search box as soon as the dialog shows, so typing and Enter work
     * without a click.
     */
    private void formComponentShown(ComponentEvent evt) {
        txtBusca.requestFocus();
    }

    private void jPanel1ComponentShown(ComponentEvent evt) {
    }

    private void formFocusGained(FocusEvent evt) {
    }

    /**
     * Enter runs the search, while the up and down arrows move the table selection without leaving
     * the text field. i stays -1 for any other key, so no scrolling happens.
     */
    private void txtBuscaKeyPressed(KeyEvent evt) {
        int i = -1;

        switch (evt.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                ignorarBusca = true;
                buscar();
                break;

            case KeyEvent.VK_UP:

                if (tblPrincipal.getModel().getRowCount() != 0) {
                    // With no row selected, getSelectedRow is -1, so i becomes -2 and nothing is
                    // selected; from row 0, i is -1, so the selection stays on the first row.
                    i = tblPrincipal.getSelectedRow() - 1;

                    if (i >= 0) {
                        tblPrincipal.setRowSelectionInterval(i, i);
                    }
                }

                ignorarBusca = true;
                break;

            case KeyEvent.VK_DOWN:

                if (tblPrincipal.getModel().getRowCount() != 0) {
                    // From no selection, i becomes 0 and selects the first row. With 3 rows and
                    // row 2 selected, i is 3, which fails the bound, so the selection stays on the
                    // last row.
                    i = tblPrincipal.getSelectedRow() + 1;

                    if (i < tblPrincipal.getModel().getRowCount()) {
                        tblPrincipal.setRowSelectionInterval(i, i);
                    }
                }

                ignorarBusca = true;
                break;
        }

        // After an arrow key, the table is scrolled toward the rectangle computed from i so the
        // moved selection stays in view.
        if (i != -1) {
            Rectangle r = tblPrincipal.getCellRect(i, i, true);
            tblPrincipal.scrollRectToVisible(r);
        }
    }

    private void txtBuscaKeyReleased(KeyEvent evt) {
    }

    /**
     * Reports cancellation with null only when Ok was not pressed; btnOkActionPerformed has
     * already called the callback in that case.
     */
    private void formWindowClosed(WindowEvent evt) {
        if (callback != null && !ok) {
            callback.acao(null);
        }
    }

    private void formWindowActivated(WindowEvent evt) {
    }

    /**
     * The selected row index reads the matching Veiculo from chavesItens, since both were filled
     * in step by buscar; no selection sends null.
     */
    private void btnOkActionPerformed(ActionEvent evt) {

        if (callback != null) {
            if (tblPrincipal.getSelectedRow() != -1) {
                callback.acao((Veiculo) chavesItens.get(tblPrincipal.getSelectedRow()));
            } else {
                callback.acao(null);
            }
        }

        // Set before disposing so the windowClosed handler does not send a second, null result.
        ok = true;
        fechar();
    }
    private javax.swing.JButton btnOk;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;

    private javax.swing.JLabel jLabel6;

    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel lblTexto;


    private javax.swing.JPanel pnlBaixo;
    private javax.swing.JPanel pnlCentro;
    private javax.swing.JPanel pnlCorpo;
    /**
     * Shows dadosMaterial once the constructor has run, and its selected row indexes chavesItens.
     */
    private javax.swing.JTable tblPrincipal;
    private javax.swing.JTextField txtBusca;
    /**
     * Selected index picks the searched column and pattern style in getCampo and getBusca.
     */
    private javax.swing.JComboBox txtBuscarPor;

}
