/*
 * Builds a Swing filter panel with the same date-range versus Exercício switch as
 * ControleMnuAjuste, but with only Contrato and Empenho text fields and a Mostrar Enviados
 * checkbox, and without a database query. Its input widgets are public fields. The constructor
 * creates the widgets, selects date mode and applies its enabled states by hand, stores the Acesso
 * and exercise id, and seeds the spinner. The radio handlers keep one mode editable at a time, and
 * fechar detaches the panel from its container.
 */
package syriria.xml;

import componente.Acesso;
import componente.EddyFormattedTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ControleMnuEmpenho extends javax.swing.JPanel {

    /**
     * Access object handed in by the caller and stored for the panel's lifetime.
     */
    private Acesso acesso;
    /**
     * Exercise id given to the constructor, which also becomes the starting value of spiAno1.
     */
    private int id_exercicio;
    /**
     * Builds the widgets, starts in date-range mode and seeds the Exercício spinner with
     * id_exercicio.
     */
    public ControleMnuEmpenho(Acesso acesso, int id_exercicio) {
        // Has to come first, since all widget fields are null until initComponents assigns them.
        initComponents();
        centralizar_form();
        // Selecting programmatically fires no ActionEvent, so rbDataActionPerformed is not called;
        // the following lines set the date-mode enabled states themselves.
        rbData.setSelected(true);
        txtDataVcto1.setEnabled(true);
        txtDataVcto2.setEnabled(true);
        spiAno1.setEnabled(false);
        this.acesso = acesso;
        this.id_exercicio = id_exercicio;
        // The int is boxed to an Integer, which is the value type of a default JSpinner's number
        // model.
        spiAno1.setValue(id_exercicio);

    }

   /**
    * Centres the panel's location on the screen, based on the panel's size at the time of the
    * call.
    */
   private void centralizar_form(){
        Dimension d = getToolkit().getScreenSize();
        // The cast covers the whole difference, then int division drops any half pixel. For
        // example, a screen height of 1080 and a panel height of 301 give 779 / 2 = 389.
        int x = (int)(d.getWidth() - getSize().getWidth()) / 2;
        int y = (int) (d.getHeight() - getSize().getHeight()) / 2;
        setLocation(x,y);
   }

    /**
     * Removes the panel from its container if it has one; otherwise the call has no effect.
     */
    public void fechar(){
        if(getParent()!=null){
            getParent().remove(this);
        }
    }
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Creates all widgets up front, because the listener and layout code below references
        // them.
        buttonGroup1 = new ButtonGroup();
        jPanel2 = new JPanel();
        jLabel7 = new JLabel();
        rbData = new JRadioButton();
        rbExercicio = new JRadioButton();
        txtDataVcto1 = new EddyFormattedTextField();
        txtDataVcto2 = new EddyFormattedTextField();
        spiAno1 = new JSpinner();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        txtContrato = new EddyFormattedTextField();
        jLabel15 = new JLabel();
        txtEmpenho = new EddyFormattedTextField();
        chkEnviados = new JCheckBox();

        // BorderLayout on the outer panel only serves to let jPanel2 fill the centre.
        setLayout(new BorderLayout());

        jPanel2.setRequestFocusEnabled(false);

        jLabel7.setFont(new Font("Dialog", 0, 11));
        jLabel7.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel7.setText("Filtrar por:");

        rbData.setBackground(new Color(255, 255, 255));
        // Sharing buttonGroup1 makes the two radio buttons mutually exclusive, so exactly one
        // stays selected once the constructor picks rbData.
        buttonGroup1.add(rbData);
        rbData.setFont(new Font("Dialog", 0, 11));
        rbData.setText("Dt. Empenho");
        rbData.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbData.setHorizontalAlignment(SwingConstants.LEFT);
        rbData.setMargin(new Insets(0, 0, 0, 0));
        rbData.setOpaque(false);
        // Clicking rbData runs rbDataActionPerformed, which enables the date fields.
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
        // Clicking rbExercicio runs rbExercicioActionPerformed, which enables the spinner instead.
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

        spiAno1.setFont(new Font("Dialog", 1, 11));
        spiAno1.setPreferredSize(new Dimension(160, 40));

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

        chkEnviados.setBackground(new Color(249, 250, 255));
        chkEnviados.setFont(new Font("Bitstream Vera Sans", 0, 11));
        chkEnviados.setText("Mostrar Enviados");
        chkEnviados.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkEnviadosActionPerformed(evt);
            }
        });

        // The swing-layout GroupLayout places every component in a single left-aligned column,
        // with the vertical group stacking them in reading order.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Fields grow no wider than their preferred 160 pixels. The Exercício label and spinner
        // are sized together with txtDataVcto2 in a non-resizable sub-group. chkEnviados is fixed
        // at exactly 160 pixels wide, and the trailing gap of 35 pixels can grow.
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
                    .add(txtDataVcto1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel14)
                    .add(txtContrato, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel15)
                    .add(txtEmpenho, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jPanel2Layout.createParallelGroup(GroupLayout.TRAILING, false)
                        .add(GroupLayout.LEADING, jPanel2Layout.createSequentialGroup()
                            .add(jLabel13)
                            .addPreferredGap(LayoutStyle.UNRELATED)
                            .add(spiAno1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                        .add(GroupLayout.LEADING, txtDataVcto2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(chkEnviados, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(35, Short.MAX_VALUE))
        );
        // Related-size gaps separate most rows, while larger unrelated gaps set off the Contrato
        // block and the checkbox. Date fields and the spinner are 21 pixels high and the text
        // fields 22. The bottom gap prefers 150 pixels and may grow.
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
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jLabel14)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtContrato, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel15)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtEmpenho, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(chkEnviados)
                .addContainerGap(150, Short.MAX_VALUE))
        );

        add(jPanel2, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Date-range mode enables both date fields and disables the spinner, but only while rbData is
     * actually selected.
     */
    private void rbDataActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rbDataActionPerformed
       if (rbData.isSelected()) {
           txtDataVcto1.setEnabled(true);
           txtDataVcto2.setEnabled(true);
           spiAno1.setEnabled(false);
       }
    }//GEN-LAST:event_rbDataActionPerformed

    /**
     * Exercise mode reverses rbDataActionPerformed: the date fields are disabled and the spinner
     * is enabled.
     */
    private void rbExercicioActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rbExercicioActionPerformed
       if (rbExercicio.isSelected()) {
           txtDataVcto1.setEnabled(false);
           txtDataVcto2.setEnabled(false);
           spiAno1.setEnabled(true);
       }
    }//GEN-LAST:event_rbExercicioActionPerformed

    private void chkEnviadosActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkEnviadosActionPerformed
    }//GEN-LAST:event_chkEnviadosActionPerformed

    // Variables declaration//GEN-BEGIN:variables
    private ButtonGroup buttonGroup1;
    /**
     * Public widgets let code holding the panel read or set the filter values directly, while the
     * labels, group and inner panel stay private.
     */
    public JCheckBox chkEnviados;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel7;
    private JPanel jPanel2;
    /**
     * Date-range mode button, selected by the constructor.
     */
    public JRadioButton rbData;
    public JRadioButton rbExercicio;
    /**
     * Starts at id_exercicio and is editable only while rbExercicio is selected.
     */
    public JSpinner spiAno1;
    public EddyFormattedTextField txtContrato;
    /**
     * Start and end of the date range, editable only in date-range mode.
     */
    public EddyFormattedTextField txtDataVcto1;
    public EddyFormattedTextField txtDataVcto2;
    public EddyFormattedTextField txtEmpenho;
    // End of variables declaration//GEN-END:variables

}
