/*
 * Lets the user pick one installment date of an agreement and import its installments. The
 * constructor builds the widgets, the four-column table and the combo of distinct dates for the
 * given agency and agreement, and leaves no date selected. Choosing a date reruns the query and
 * fills the table with that date's installments, each one ticked for import. Importar sums the
 * ticked amounts into valor, keeps the first non-empty accounting date in dataContPrest, sets
 * atualizar and disposes the dialog, after which the caller reads isAtualizar, getValor and
 * getDataContPrest. Cancelling or closing the window leaves atualizar false.
 */
package comum.cadastro;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyConnection;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DlgImportarStatus extends HotkeyDialog {

    /**
     * Set to true only by a completed import; cancelling or closing the window leaves it false, so
     * callers check it before relying on valor and dataContPrest.
     */
    private boolean atualizar;
    
    private final String idOrgao;
    
    private final Acesso acesso;
    
    private final String idConvenio;
    
    private EddyTableModel eddyModelPrest;
    
    private JTable tblPrest;
    
    /**
     * Stays false until the constructor's last step, so combo events fired while initComboTipo
     * loads dates do not trigger a query; Java reads a final boolean field not yet assigned as
     * false from methods called earlier in the constructor.
     */
    private final boolean iniciado;
    
    /**
     * Sum of the ticked rows' amounts, recomputed from zero on every import.
     */
    private double valor;
    
    /**
     * Accounting date text of the first row that has one, whether or not that row is ticked; empty
     * when no row has one, and null if no import has happened.
     */
    private String dataContPrest;
    
    private JButton btCancelar;
    private JButton btImportar;
    private JComboBox comboDt;
    private JLabel jLabel29;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator3;
    private JPanel pnlCorpo;
    private JScrollPane scrlPrest;
    
    /**
     * Order matters: initComponents creates comboDt and scrlPrest, which the table and combo setup
     * use, and iniciado is set last. Swing auto-selects the first item added to an empty combo and
     * fires an action event for it, and the late flag keeps that event from filling the table
     * early.
     */
    public DlgImportarStatus(Dialog parent, String idOrgao, String idConvenio, Acesso acesso) {
        super(true,parent);       
        initComponents();    
        this.idOrgao = idOrgao;
        this.idConvenio = idConvenio;
        this.acesso = acesso;
        iniciarTabelaPrest();
        initComboTipo();
        iniciado = true;
    }
    
    /**
     * Builds a fresh model in which columns 0 to 2 are read-only text and column 3 is the editable
     * import checkbox. Widths come from tamanhoColunas by column index, so adding a column needs a
     * matching width entry.
     */
    private void iniciarTabelaPrest() {
        JCheckBox editorImport = new JCheckBox();
        
        tblPrest = new JTable();
        tblPrest.setFont(new Font("Dialog", Font.PLAIN, 11));
        scrlPrest.setViewportView(tblPrest);
        
        eddyModelPrest = new EddyTableModel() {
            @Override
            public boolean isCellEditable(int row, int col) {
                switch (col) {
                    case 3:
                        return true;
                    default:
                        return false;
                }
            }
        };
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Data Prestação");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModelPrest.addColumn(c);        
        
        c = new EddyTableModel.Column();
        c.setColumn("Valor");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModelPrest.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("Data Contab.");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModelPrest.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("Importar");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.BOOLEAN);
        eddyModelPrest.addColumn(c);
        
        tblPrest.setModel(eddyModelPrest);
        // A checkbox editor, paired with Swing's Boolean renderer below, makes column 3 toggle as
        // a tick box and hold Boolean values, which btImportarActionPerformed casts directly.
        tblPrest.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(editorImport));
        
        int[] tamanhoColunas = {110, 110, 110, 50};
        for (int i = 0; i < tblPrest.getColumnModel().getColumnCount(); i++) {
            if (i == 3) {
                tblPrest.getColumnModel().getColumn(i).setCellRenderer(tblPrest.getDefaultRenderer(Boolean.class));
            } else {
                tblPrest.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            }
            tblPrest.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
    }
    
    /**
     * Public so callers can refresh the table. Does nothing before construction ends or while no
     * date is selected, which is the state initComboTipo leaves.
     */
    public void preencherTabelaPrest() {
        if(iniciado && comboDt.getSelectedIndex() != -1) {
            EddyConnection transacao = acesso.novaTransacao();
            EddyTableModel.Row linhaAtual;
            // Rows are cleared before the query, so a failed query leaves an empty table rather
            // than rows from the previous date.
            eddyModelPrest.clearRows();        
            // The combo id holds the date in the display format produced by parseSqlToBrDate, so
            // it is converted with brToJavaDate before being compared with dt_prest.
            String sql = "select p.dt_prest, p.vl_prestacao, p.dt_contabilizacao\n"
                       + "from contabil_convenio_prest p\n"
                       + "where p.id_convenio = " + Util.quotarStr(idConvenio) + "\n"
                       + "and p.id_orgao = " + Util.quotarStr(idOrgao) + "\n"
                       + "and p.dt_prest = " + Util.quotarStr(Util.brToJavaDate(((CampoValor) comboDt.getSelectedItem()).getId())); 

            try {
                ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
                while (rs.next()) {
                    linhaAtual = eddyModelPrest.addRow();
                    linhaAtual.setCellData(0, Util.parseSqlToBrDate(rs.getDate("dt_prest")));
                    linhaAtual.setCellData(1, Util.parseSqlToBrFloat(rs.getDouble("vl_prestacao")));
                    // A null accounting date becomes an empty string, which the import step treats
                    // as having no date.
                    linhaAtual.setCellData(2, rs.getDate("dt_contabilizacao") != null ? Util.parseSqlToBrDate(rs.getDate("dt_contabilizacao")) : "");
                    // Every loaded installment starts ticked, so importing without changes sums
                    // all of them.
                    linhaAtual.setCellData(3, true);
                }
                rs.getStatement().close();
            } catch (Exception e) {
                Util.erro("Falha ao preencher a tabela!", e);
            } finally {
                try {
                    transacao.close();
                } catch (Exception e) {
                    Util.erro("Falha ao preencher a tabela!", e);
                }
            }
        }
        
    }
    
    /**
     * Fills the combo with each distinct installment date for this agency and agreement, using the
     * same formatted text as both id and label. It then clears the selection, so nothing is
     * queried until the user picks a date.
     */
    private void initComboTipo() {        
        try {
            String sql = "select distinct p.dt_prest\n"
                       + "from contabil_convenio_prest p\n"
                       + "where p.id_convenio = " + Util.quotarStr(idConvenio) + "\n"
                       + "and p.id_orgao = " + Util.quotarStr(idOrgao);

            EddyConnection c = acesso.novaConexao();
            try {
                ResultSet rs = c.createEddyStatement().executeQuery(sql);
                while (rs.next()) {
                    comboDt.addItem(new CampoValor(Util.parseSqlToBrDate(rs.getDate("dt_prest")), Util.parseSqlToBrDate(rs.getDate("dt_prest"))));                 
                }
                rs.getStatement().close();
            } finally {
                c.close();
            }
        } catch(SQLException ex) {
            Util.erro("Falha preencher datas!", ex);
        }
        // Runs after loading even when the query failed, leaving the combo with no selection.
        comboDt.setSelectedIndex(-1);        
    }
    
    
    /**
     * Lays out a bottom bar with the Importar and Cancelar buttons under a separator, and a white
     * body with the date label and combo above the scrollable table. The combo's action listener
     * is what drives table reloads.
     */
    private void initComponents() {
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        jSeparator3 = new JSeparator();
        btCancelar = new JButton();
        btImportar = new JButton();
        pnlCorpo = new JPanel();
        jLabel29 = new JLabel();
        comboDt = new JComboBox();
        scrlPrest = new JScrollPane();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        setResizable(false);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btCancelar.setBackground(new Color(250, 250, 250));
        btCancelar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btCancelar.setIcon(new ImageIcon(getClass().getResource("/img/action_delete.png"))); // NOI18N
        btCancelar.setMnemonic('C');
        btCancelar.setText("Cancelar");
        btCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btCancelarActionPerformed(evt);
            }
        });

        btImportar.setBackground(new Color(250, 250, 250));
        btImportar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btImportar.setIcon(new ImageIcon(getClass().getResource("/img/mark.png"))); // NOI18N
        btImportar.setMnemonic('F');
        btImportar.setText("Importar");
        btImportar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btImportarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 621, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btImportar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btCancelar, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btImportar)
                    .add(btCancelar))
                .add(16, 16, 16))
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        jLabel29.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel29.setText("Data da prestação: ");

        comboDt.setBackground(new Color(254, 254, 251));
        comboDt.setFont(new Font("Dialog", Font.PLAIN, 11));
        comboDt.setName("TIPO");
        comboDt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                comboDtActionPerformed(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(scrlPrest)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel29)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(comboDt, GroupLayout.PREFERRED_SIZE, 141, GroupLayout.PREFERRED_SIZE)
                        .add(0, 361, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel29)
                    .add(comboDt, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(scrlPrest, GroupLayout.DEFAULT_SIZE, 289, Short.MAX_VALUE)
                .addContainerGap())
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        setSize(new Dimension(637, 432));
        setLocationRelativeTo(null);
    }

    private void btCancelarActionPerformed (ActionEvent evt) {
        fechar();
    }

    /**
     * Refuses to import without a selected date; otherwise it walks every row. A ticked row adds
     * its amount, parsed back from the displayed text, and the first non-empty accounting date is
     * kept whether or not its row is ticked. With ticked rows of 100 and 50 and an unticked row of
     * 30, valor ends at 150.
     */
    private void btImportarActionPerformed (ActionEvent evt) {
        if(comboDt.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione uma data!");
            return;
        }   
        valor = 0;  
        dataContPrest = "";
        for(int i = 0; i < eddyModelPrest.getRowCount(); i++) {
            if((Boolean) eddyModelPrest.getRow(i).getCell(3).getData()) {
                valor += Util.parseBrStrToDouble(Util.extrairStr(eddyModelPrest.getRow(i).getCell(1).getData()));                
            }
            if(dataContPrest.equals("") && !Util.extrairStr(eddyModelPrest.getRow(i).getCell(2).getData()).equals("")) {
                dataContPrest = eddyModelPrest.getRow(i).getCell(2).getData().toString();
            }
        }
        // Set just before disposing, so the caller sees true only once valor and dataContPrest are
        // filled.
        atualizar = true;
        fechar();
    }
    
    private void comboDtActionPerformed(ActionEvent evt) {
        preencherTabelaPrest();
    }
    
    private void fechar() {
        this.dispose();
    }
    
    public boolean isAtualizar() {
        return atualizar;
    }

    public double getValor() {
        return valor;
    }

    public String getDataContPrest() {
        return dataContPrest;
    }

    /**
     * Exposes the date combo; selecting an item on it reloads the table just as a user's choice
     * does.
     */
    public JComboBox getComboDt() {
        return comboDt;
    }

    /**
     * Exposes the import button; a programmatic click runs the same check, sum and close as a user
     * click.
     */
    public JButton getBtImportar() {
        return btImportar;
    }

}
