/*
 * Builds a Swing filter panel and exposes its input widgets as public fields. Two radio buttons
 * choose between a date range (Data Inicial/Data Final) and an Exercício spinner. A Modalidade
 * combo is filled from the LICITACAO_MODALIDADE table, and text fields labelled Processo,
 * Contrato, Empenho and Fornecedor sit above a Mostrar Enviados checkbox. The constructor must
 * build the widgets first, then set date mode, store the Acesso before querying through it, and
 * seed the spinner with the given exercise id. The radio handlers keep exactly one filter mode
 * editable, and fechar detaches the panel from its container.
 */
package syriria.xml;

import componente.Acesso;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.Util;

import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ControleMnuAjuste extends javax.swing.JPanel {

    /**
     * Database access used by preencherModalidade to run the modality query; it must be assigned
     * before that call.
     */
    private Acesso acesso;
    /**
     * Exercise id given to the constructor; it also becomes the starting value of spiAno1.
     */
    private int id_exercicio;
    /**
     * Builds the widgets, starts in date-range mode, fills the Modalidade list and seeds the
     * Exercício spinner with id_exercicio.
     */
    public ControleMnuAjuste(Acesso acesso, int id_exercicio) {
        // Must run first, because every widget field stays null until initComponents creates it.
        initComponents();
        centralizar_form();
        // setSelected fires no ActionEvent, so rbDataActionPerformed does not run here; the next
        // three lines apply the same date-mode enabled states directly.
        rbData.setSelected(true);
        txtDataVcto1.setEnabled(true);
        txtDataVcto2.setEnabled(true);
        spiAno1.setEnabled(false);
        // Assigned before preencherModalidade, which queries through acesso.
        this.acesso = acesso;
        preencherModalidade();
        this.id_exercicio = id_exercicio;
        // The int is autoboxed to an Integer, which matches the number model a default JSpinner
        // uses.
        spiAno1.setValue(id_exercicio);
    }

   /**
    * Positions the panel so that it would sit centred on the screen, using whatever size the panel
    * has at the moment of the call.
    */
   private void centralizar_form(){
        Dimension d = getToolkit().getScreenSize();
        // The cast applies to the difference, and then int division truncates. For example, a
        // screen width of 1920 and a panel width of 401 give 1519 / 2 = 759.
        int x = (int)(d.getWidth() - getSize().getWidth()) / 2;
        int y = (int) (d.getHeight() - getSize().getHeight()) / 2;
        setLocation(x,y);
   }

    /**
     * Detaches this panel from its container, and does nothing if it was never added or was
     * already removed.
     */
    public void fechar(){
        if(getParent()!=null){
            getParent().remove(this);
        }
    }



    /**
     * Loads every row of LICITACAO_MODALIDADE into txtModalidadeTipo as one Valor per row, then
     * clears the selection.
     */
    private void preencherModalidade(){
       String sql = "SELECT ID_MODALIDADE, NOME FROM LICITACAO_MODALIDADE";
       // Runs through acesso, so acesso must already be set. The query has no ORDER BY, so items
       // appear in whatever order the database returns.
       EddyDataSource.Query rs = acesso.newQuery(sql);
       
       // Each call to next advances one row and returns false after the last one, so an empty
       // table adds no items.
       while(rs.next()){
          Valor v = new Valor();
          // The shown text joins the id, formatted with the pattern "00", to the name with " - ";
          // the id itself is stored as the Valor's value.
          v.setAlias(Util.formatar("00",rs.getInt(1))+" - "+rs.getString(2));
          v.setValor(rs.getInt(1));
          // The first addItem on an empty combo selects that item, which fires an item event to
          // txtModalidadeTipoItemStateChanged.
          txtModalidadeTipo.addItem(v);
          
       }
       // Index -1 clears the selection that the first addItem made, so the combo opens with no
       // modality chosen. It is also valid when the table returned no rows.
       txtModalidadeTipo.setSelectedIndex(-1);
       
    }



    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Every widget is created before any is configured, because the listener wiring and the
        // layout below refer to them.
        buttonGroup1 = new ButtonGroup();
        jPanel2 = new JPanel();
        jLabel7 = new JLabel();
        rbData = new JRadioButton();
        rbExercicio = new JRadioButton();
        txtDataVcto1 = new EddyFormattedTextField();
        txtDataVcto2 = new EddyFormattedTextField();
        txtModalidadeTipo = new JComboBox<>();
        jLabel9 = new JLabel();
        spiAno1 = new JSpinner();
        txtNumero20 = new EddyFormattedTextField();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        txtContrato = new EddyFormattedTextField();
        jLabel15 = new JLabel();
        txtEmpenho = new EddyFormattedTextField();
        jLabel16 = new JLabel();
        txtFornecedor = new EddyFormattedTextField();
        chkEnviados = new JCheckBox();

        // The outer panel uses BorderLayout only to hold jPanel2, which fills its centre.
        setLayout(new BorderLayout());

        jPanel2.setRequestFocusEnabled(false);

        jLabel7.setFont(new Font("Dialog", 0, 11));
        jLabel7.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel7.setText("Filtrar por:");

        rbData.setBackground(new Color(255, 255, 255));
        // Both radio buttons join buttonGroup1, so selecting one clears the other and clicking
        // cannot leave both unselected.
        buttonGroup1.add(rbData);
        rbData.setFont(new Font("Dialog", 0, 11));
        rbData.setText("Dt. Empenho");
        rbData.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbData.setHorizontalAlignment(SwingConstants.LEFT);
        rbData.setMargin(new Insets(0, 0, 0, 0));
        rbData.setOpaque(false);
        // Clicks go to rbDataActionPerformed, which switches the panel into date-range mode.
        rbData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbDataActionPerformed(evt);
            }
        });

        rbExercicio.setBackground(new Color(255, 255, 255));
        buttonGroup1.add(rbExercicio);
        rbExercicio.setFont(new Font("Dialog", 0, 11));
        rbExercicio.setText("Exercício");
        rbExercicio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbExercicio.setHorizontalAlignment(SwingConstants.LEFT);
        rbExercicio.setMargin(new Insets(0, 0, 0, 0));
        rbExercicio.setOpaque(false);
        rbExercicio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbExercicioActionPerformed(evt);
            }
        });

        txtDataVcto1.setForeground(new Color(0, 0, 255));
        txtDataVcto1.setHorizontalAlignment(SwingConstants.LEFT);
        txtDataVcto1.setFont(new Font("Dialog", 1, 11));
        txtDataVcto1.setMask("##/##/####");
        txtDataVcto1.setName("");
        txtDataVcto1.setPreferredSize(new Dimension(160, 40));

        txtDataVcto2.setForeground(new Color(0, 0, 255));
        txtDataVcto2.setHorizontalAlignment(SwingConstants.LEFT);
        txtDataVcto2.setFont(new Font("Dialog", 1, 11));
        txtDataVcto2.setMask("##/##/####");
        txtDataVcto2.setName("");
        txtDataVcto2.setPreferredSize(new Dimension(160, 40));

        txtModalidadeTipo.setBackground(new java.awt.Color(250, 250, 255));
        txtModalidadeTipo.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        txtModalidadeTipo.setForeground(new java.awt.Color(0, 0, 102));
        txtModalidadeTipo.setPreferredSize(new java.awt.Dimension(160, 23));
        // Selection changes go to txtModalidadeTipoItemStateChanged, including those caused by the
        // first addItem and by setSelectedIndex(-1) in preencherModalidade.
        txtModalidadeTipo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                txtModalidadeTipoItemStateChanged(evt);
            }
        });

        jLabel9.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel9.setText("Modalidade:");

        spiAno1.setFont(new Font("Dialog", 1, 11));
        spiAno1.setPreferredSize(new Dimension(160, 40));

        txtNumero20.setFont(new Font("Dialog", 0, 11));
        txtNumero20.setMask("#####/####");
        txtNumero20.setName("ID_CONTRATO");
        txtNumero20.setPreferredSize(new Dimension(160, 40));

        jLabel10.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel10.setText("Processo:");

        jLabel11.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel11.setText("Data Inicial:");

        jLabel12.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel12.setText("Data Final");

        jLabel13.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel13.setText("Exercício:");

        jLabel14.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel14.setText("Contrato:");

        txtContrato.setFont(new Font("Dialog", 0, 11));
        txtContrato.setMask("####/####");
        txtContrato.setName("ID_CONTRATO");
        txtContrato.setPreferredSize(new Dimension(160, 40));

        jLabel15.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel15.setText("Empenho:");

        txtEmpenho.setFont(new Font("Dialog", 0, 11));
        txtEmpenho.setName("ID_CONTRATO");
        txtEmpenho.setPreferredSize(new Dimension(160, 40));

        jLabel16.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel16.setText("Fornecedor:");

        txtFornecedor.setFont(new Font("Dialog", 0, 11));
        txtFornecedor.setName("ID_CONTRATO");
        txtFornecedor.setPreferredSize(new Dimension(160, 40));

        chkEnviados.setBackground(new Color(249, 250, 255));
        chkEnviados.setFont(new Font("Bitstream Vera Sans", 0, 11));
        chkEnviados.setText("Mostrar Enviados");
        chkEnviados.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkEnviadosActionPerformed(evt);
            }
        });

        // jPanel2 uses the swing-layout GroupLayout. The horizontal group lines the components up
        // in one left-aligned column, and the vertical group stacks them top to bottom.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Most fields may grow no wider than their preferred 160 pixels. The Exercício label and
        // spinner share a non-resizable sub-group with txtDataVcto2, so that row is sized together
        // with the end-date field. chkEnviados and txtFornecedor share a group, so they take the
        // same width. The trailing gap of 35 pixels can grow and absorbs any extra width.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(rbData)
                    .add(jLabel7)
                    .add(rbExercicio)
                    .add(jLabel11)
                    .add(jLabel12)
                    .add(jLabel9)
                    .add(jLabel10)
                    .add(txtModalidadeTipo, 0, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(txtDataVcto1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(txtNumero20, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel14)
                    .add(txtContrato, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel15)
                    .add(txtEmpenho, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel16)
                    .add(jPanel2Layout.createParallelGroup(GroupLayout.TRAILING, false)
                        .add(GroupLayout.LEADING, jPanel2Layout.createSequentialGroup()
                            .add(jLabel13)
                            .addPreferredGap(LayoutStyle.UNRELATED)
                            .add(spiAno1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                        .add(GroupLayout.LEADING, txtDataVcto2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(jPanel2Layout.createParallelGroup(GroupLayout.TRAILING, false)
                        .add(GroupLayout.LEADING, chkEnviados, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(GroupLayout.LEADING, txtFornecedor, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap(35, Short.MAX_VALUE))
        );
        // Vertically, the components follow in reading order, separated by related-size gaps. The
        // first gap of zero keeps jLabel7 flush with the top, date fields and the spinner are
        // fixed at 21 pixels high, the text fields at 22, and the bottom gap of 12 pixels can
        // grow.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(0, 0, 0)
                .add(jLabel7)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rbData)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rbExercicio)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel11)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtDataVcto1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel12)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtDataVcto2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(spiAno1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel13))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel9)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtModalidadeTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel10)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtNumero20, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel14)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtContrato, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel15)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtEmpenho, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel16)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtFornecedor, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkEnviados)
                .addContainerGap(12, Short.MAX_VALUE))
        );

        add(jPanel2, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Date-range mode: the two date fields become editable and the Exercício spinner is disabled.
     * Nothing changes if the event arrives while rbData is not selected.
     */
    private void rbDataActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rbDataActionPerformed
       if (rbData.isSelected()) {
           txtDataVcto1.setEnabled(true);
           txtDataVcto2.setEnabled(true);
           spiAno1.setEnabled(false);
       }
    }//GEN-LAST:event_rbDataActionPerformed

    /**
     * Exercise mode is the inverse of rbDataActionPerformed: the date fields are disabled and the
     * spinner is enabled.
     */
    private void rbExercicioActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rbExercicioActionPerformed
       if (rbExercicio.isSelected()) {
           txtDataVcto1.setEnabled(false);
           txtDataVcto2.setEnabled(false);
           spiAno1.setEnabled(true);
       }
    }//GEN-LAST:event_rbExercicioActionPerformed

    private void txtModalidadeTipoItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_txtModalidadeTipoItemStateChanged
    }//GEN-LAST:event_txtModalidadeTipoItemStateChanged

    private void chkEnviadosActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkEnviadosActionPerformed
    }//GEN-LAST:event_chkEnviadosActionPerformed

    // Variables declaration//GEN-BEGIN:variables
    private ButtonGroup buttonGroup1;
    /**
     * The widgets from here on are public, so code holding the panel can read or set the filter
     * values directly; the labels, group and inner panel stay private.
     */
    public JCheckBox chkEnviados;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel7;
    private JLabel jLabel9;
    private JPanel jPanel2;
    /**
     * Exactly one of rbData and rbExercicio is selected from construction onward, because
     * buttonGroup1 holds both and the constructor selects rbData.
     */
    public JRadioButton rbData;
    public JRadioButton rbExercicio;
    /**
     * Holds id_exercicio from the constructor until the user changes it, and is editable only in
     * exercise mode.
     */
    public JSpinner spiAno1;
    public EddyFormattedTextField txtContrato;
    /**
     * Start and end of the date range, enabled only while rbData is selected.
     */
    public EddyFormattedTextField txtDataVcto1;
    public EddyFormattedTextField txtDataVcto2;
    public EddyFormattedTextField txtEmpenho;
    public EddyFormattedTextField txtFornecedor;
    /**
     * Raw JComboBox whose items are the Valor objects added by preencherModalidade, with none if
     * the query returned no rows.
     */
    public JComboBox txtModalidadeTipo;
    public EddyFormattedTextField txtNumero20;
    // End of variables declaration//GEN-END:variables

}
