/*
 * Lets the user pick a city and then one of its entities from a spreadsheet on the classpath, and
 * hands the chosen codes to a Callback when the dialog is confirmed. The constructor builds the
 * form and fills the city combo from the first sheet. Each city selection rereads the sheet to
 * list that city's entities in the second combo. Both combos hold Valor items whose alias is the
 * name and whose valor is the code. Confirming, by the F5 key or the button, goes through fechar,
 * which reads the selections, calls the callback and disposes the dialog.
 */
package comum;

import componente.HotkeyDialog;
import componente.Util;

import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.WindowConstants;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DlgCodigosEntidades extends HotkeyDialog {

    /**
     * Receives the codes chosen when the dialog is confirmed. Either argument is null when its
     * combo has no selection, so implementations must accept null for both.
     */
    public static abstract class Callback {
        public abstract void acao(String codigoCidade, String codigoEntidade);
    }
    
    /**
     * Set once by the public constructor and used only by fechar. A null callback would make
     * confirming throw before the dialog is disposed.
     */
    private Callback callback;

    /**
     * F5 hotkey hook: confirms exactly as the button labelled "F5 - ok" does, ending in fechar.
     */
    @Override
    protected void eventoF5() {
        fechar();
    }

    /**
     * Reached only through the public constructor, which always passes true, so the dialog is
     * always modal.
     */
    private DlgCodigosEntidades(Frame parent, boolean modal) {
        super(parent, modal);   
    }

    /**
     * Order matters here. initComponents creates the combos that preencherComboCidades fills. It
     * also packs the dialog, so setLocationRelativeTo centers it at its final size. Being modal, a
     * later setVisible(true) blocks the caller until the dialog is closed.
     */
    public DlgCodigosEntidades(Frame parent, Callback callback) {
        this(parent, true);
        this.initComponents();        
        this.setLocationRelativeTo(parent);
        this.callback = callback;
        this.preencherComboCidades();
    }

    /**
     * Takes each selected item's code as the text of Valor.getValor, passes both codes to the
     * callback, then disposes the window. The callback therefore runs before the dialog goes away.
     */
    private void fechar() {
        // A missing selection gives null rather than an empty string. For example, confirming
        // before any city is picked sends null for both codes.
        String codigo_cidade = cbCidade.getSelectedItem() != null ? ((Valor) cbCidade.getSelectedItem()).getValor().toString() : null;
        String codigo_entidade = cbEntidade.getSelectedItem() != null ? ((Valor) cbEntidade.getSelectedItem()).getValor().toString() : null;
        this.callback.acao(codigo_cidade, codigo_entidade);                
        this.remove(this);
        this.dispose();
    }

    /**
     * The confirm path used by the button; it adds nothing beyond fechar.
     */
    private void ok() {
        this.fechar();
    }

    /**
     * Reads the first sheet from row 1 on, skipping row 0, and stops at the first missing row, so
     * a blank row ends the list. Column 0 holds the city name and column 1 its code. A city is
     * added only when its name differs from the previous row's, so rows of one city must be
     * adjacent; a city split across non-adjacent rows appears twice. Any exception is shown as an
     * error message, and the combo keeps the cities added before it.
     */
    private void preencherComboCidades() {
        try 
        {
            HSSFWorkbook workbook = new HSSFWorkbook(this.getClass().getResourceAsStream("/etc/codigos_syriria.xls"));      
            HSSFSheet sheet = workbook.getSheetAt(0);            
            int i = 1;
            String ultima_cidade = "";
            while (true) 
            {
                HSSFRow row = sheet.getRow(i);
                if (row == null)
                    break;
                
                String cidade = row.getCell(0).toString().trim();
                // Numeric cells print with a trailing ".0", which replace strips, so a code stored
                // as 42 becomes "42" and not "42.0".
                String codigo_cidade = row.getCell(1).toString().replace(".0", "").trim();
                if (!cidade.equals(ultima_cidade)) 
                {
                    Valor v = new Valor();
                    v.setAlias(cidade);
                    v.setValor(codigo_cidade);
                    cbCidade.addItem(v);
                    ultima_cidade = cidade;
                }
                i++;
            }                        
            // Clears both selections so that nothing is preselected when the dialog opens.
            cbCidade.setSelectedIndex(-1);
            cbEntidade.setSelectedIndex(-1);
        } 
        catch (Exception ex) 
        {
            Util.mensagemErro("Erro ao buscar cidades e entidades");
            ex.printStackTrace();
        }        
    }
    
    /**
     * Runs on every city combo action. It first empties the entity list so entities of the
     * previous city do not remain, and returns with the list empty when no city is selected. It
     * then rereads the whole sheet and lists every row whose column 0 equals the selected city's
     * alias, so the match is by name, not by code. Column 2 is the entity name and column 3 its
     * code.
     */
    private void preencherEntidades() {
        cbEntidade.removeAllItems();
        if (cbCidade.getSelectedItem() == null)
            return;
        
        try 
        {
            HSSFWorkbook workbook = new HSSFWorkbook(this.getClass().getResourceAsStream("/etc/codigos_syriria.xls"));      
            HSSFSheet sheet = workbook.getSheetAt(0);            
            int i = 1;
            String cidade_atual = ((Valor) cbCidade.getSelectedItem()).getAlias().trim();
            while (true) 
            {
                HSSFRow row = sheet.getRow(i);
                if (row == null)
                    break;                
                
                // Incremented before the match test so that every row advances, matching or not.
                i++;
                String cidade = row.getCell(0).toString().trim();
                if (cidade.equals(cidade_atual))
                {
                    String entidade = row.getCell(2).toString().trim();
                    // Same ".0" strip as the city codes, e.g. a cell holding 7 becomes "7".
                    String codigo_entidade = row.getCell(3).toString().replace(".0", "").trim();
                    Valor v = new Valor();
                    v.setAlias(entidade);
                    v.setValor(codigo_entidade);
                    cbEntidade.addItem(v);
                }
                // Runs once per row and leaves the entity list with no selection, so the user must
                // choose an entity explicitly.
                cbEntidade.setSelectedIndex(-1);
            }                        
        } 
        catch (Exception ex) 
        {
            Util.mensagemErro("Erro ao buscar cidades e entidades");
            ex.printStackTrace();
        }        
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    //<editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        jSeparator3 = new JSeparator();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        lblCidade = new JLabel();
        cbCidade = new JComboBox<>();
        lblEntidade = new JLabel();
        cbEntidade = new JComboBox<>();

        // Closing from the window frame disposes the dialog directly rather than through fechar.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("Orgãos e entidades");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para gerar o arquivo de ajuste");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addContainerGap(113, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(labTitulo)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel2)
                .addContainerGap(15, Short.MAX_VALUE))
        );

        getContentPane().add(jPanel1, BorderLayout.PAGE_START);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - ok");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(387, Short.MAX_VALUE)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        lblCidade.setText("Cidade:");

        // Every change of the city selection, including changes made from code, refills the entity
        // combo through preencherEntidades.
        cbCidade.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbCidadeActionPerformed(evt);
            }
        });

        lblEntidade.setText("Entidade:");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblCidade)
                    .add(lblEntidade))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(cbCidade, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(cbEntidade, 0, 349, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblCidade)
                    .add(cbCidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblEntidade)
                    .add(cbEntidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(19, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Despite the name, this confirms: it calls ok, which reaches the callback through fechar.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        this.ok();        
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void cbCidadeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbCidadeActionPerformed
        preencherEntidades();        
    }//GEN-LAST:event_cbCidadeActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnCancelar;
    private ButtonGroup buttonGroup;
    private ButtonGroup buttonGroup1;
    /**
     * Filled by preencherComboCidades; alias is the city name and valor its code.
     */
    private JComboBox cbCidade;
    /**
     * Filled by preencherEntidades for the selected city; alias is the entity name and valor its
     * code.
     */
    private JComboBox cbEntidade;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JLabel lblCidade;
    private JLabel lblEntidade;
    private JPanel pnlCorpo;
    // End of variables declaration//GEN-END:variables
}
