/*
 * Recomputes vl_empenhado on reservation items from their linked empenhos, for reservations whose
 * id falls in the range typed into two text fields. Copying, through the F7 key, F6 or the copy
 * button, first disposes the dialog and then runs compiarValorEmpenho. That method queries EMO
 * empenhos for the exercise and orgao given to the constructor, sums valorEmpenho per
 * id_reserva_item over rows ordered by that item, and writes each sum with its own UPDATE. F5 and
 * the Cancelar button only close the dialog. Outcomes are shown with Util alerts, and the SQL is
 * also printed to standard output.
 */
package comum;

import componente.Acesso;
import componente.EddyDataSource;
import componente.HotkeyDialog;
import componente.Util;

import java.sql.Connection;

public class DlgCopiarValorEmpenho extends HotkeyDialog {

    /**
     * Spliced into the query without quotes, so it must be text the database reads as a value,
     * such as a plain number.
     */
    private String id_orgao;
    /**
     * visualizar prints sql, where and and before the copy runs. compiarValorEmpenho declares
     * locals with the same names, so it never reads or changes these fields.
     */
    private String where = "";
    private String and = "";
    private Acesso acesso;
    String sql = "";
    /**
     * Matched against e.id_exercicio in the query.
     */
    private int id_exercicio;
    private int tipo;

    /**
     * The components are built first. The stored values are read only later, when a copy runs.
     */
    public DlgCopiarValorEmpenho(Acesso acesso, String id_orgao, int id_exercicio, int tipo) {
        initComponents();
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.tipo = tipo;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup = new javax.swing.ButtonGroup();
        GroupOrdem = new javax.swing.ButtonGroup();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        btnCancelar = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnVisualizar = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel1 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        txtProcesso = new javax.swing.JTextField();
        txtProcesso1 = new javax.swing.JTextField();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        addWindowFocusListener(new java.awt.event.WindowFocusListener() {
            public void windowGainedFocus(java.awt.event.WindowEvent evt) {
                formWindowGainedFocus(evt);
            }

            public void windowLostFocus(java.awt.event.WindowEvent evt) {
            }
        });

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Copiar valores");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, java.lang.Short.MAX_VALUE)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 376, java.lang.Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnVisualizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        jLabel1.setText("à");

        jLabel3.setText("Id Reserva ");

        // Setting verifyInputWhenFocusTarget to false lets focus move to this field without first
        // running another component's input verifier.
        txtProcesso.setVerifyInputWhenFocusTarget(false);
        txtProcesso.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtProcessoActionPerformed(evt);
            }
        });

        txtProcesso1.setVerifyInputWhenFocusTarget(false);
        txtProcesso1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtProcesso1ActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel3)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtProcesso, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 90, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtProcesso1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 90, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(112, java.lang.Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(44, 44, 44)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(jLabel3)
                    .add(txtProcesso, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtProcesso1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(46, java.lang.Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        labTitulo.setText("Atualizar Valor Empenho ");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel2.setText("Correção divergências na conta 622120200.");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 65, java.lang.Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel2))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, java.lang.Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        // Fixed size, then centered on the screen because the parent is null.
        setSize(new java.awt.Dimension(392, 266));
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    private void formWindowGainedFocus(java.awt.event.WindowEvent evt) {// GEN-FIRST:event_formWindowGainedFocus
    }// GEN-LAST:event_formWindowGainedFocus

    /**
     * The dialog is disposed first and the copy runs afterwards. The text fields still hold their
     * text after dispose, so the typed range is read normally.
     */
    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_btnVisualizarActionPerformed
        this.fechar();
        this.visualizar(true);
    }// GEN-LAST:event_btnVisualizarActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }// GEN-LAST:event_btnCancelarActionPerformed

    private void txtProcesso1ActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_txtProcesso1ActionPerformed
    }// GEN-LAST:event_txtProcesso1ActionPerformed

    private void txtProcessoActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_txtProcessoActionPerformed
    }// GEN-LAST:event_txtProcessoActionPerformed

    /**
     * Closes without copying, like the Cancelar button.
     */
    @Override
    protected void eventoF5() {
        fechar();
    }

    /**
     * Runs the same copy as F7, because the flag passed to visualizar does not change what runs.
     */
    @Override
    protected void eventoF6() {
        fechar();
        visualizar(false);
    }

    @Override
    protected void eventoF7() {
        fechar();
        visualizar(true);
    }

    /**
     * Only disposes the dialog and starts no copy. Every action path calls it before any copy.
     */
    public void fechar() {
        dispose();
    }

    /**
     * Prints the three string fields, then runs the copy; ver is not read.
     */
    private void visualizar(boolean ver) {
        System.out.println(sql + where + and);
        this.compiarValorEmpenho();
    }

    /**
     * Builds a query of EMO empenhos with numero 0 for the dialog's exercise and orgao. Each
     * empenho is joined to reservation items through its process and ficha, and to id_reserva_item
     * through compra and rcms, limited to the typed reservation range. Rows are ordered by
     * id_reserva_item so that rows of one item are adjacent, which the summing loop depends on.
     * Each item's sum is then written to contabil_reserva2_item.vl_empenhado.
     */
    private void compiarValorEmpenho() {
        // BETWEEN includes both bounds, which are compared as quoted literals. A single quote in
        // the input is doubled, as SQL literal syntax needs. For example, typing 1 and 5 gives AND
        // i.id_reserva BETWEEN '1' AND '5'.
        String where = " AND i.id_reserva BETWEEN '" + txtProcesso.getText().replace("'", "''") + "' AND '"
                + txtProcesso1.getText().replace("'", "''") + "' ";

        // DISTINCT applies to all six selected columns together. Rows whose rcms has no
        // id_reserva_item are excluded, since there is no item to update for them.
        String sql = "select distinct  i.id_ficha, i.id_reserva, e.valor as valorEmpenho, "
                + "e.vl_original , r2.processo, rc.id_reserva_item\n"
                + "from contabil_reserva2 r2\n"
                + "inner join contabil_empenho e on e.id_processo = r2.processo and e.id_exercicio = r2.id_exercicio and e.id_orgao = r2.id_orgao\n"
                + "inner join contabil_reserva2_item i on i.id_reserva = r2.id_reserva and e.id_ficha = i.id_ficha\n"
                + "inner join compra c on c.id_compra = e.id_compra and c.id_exercicio = e.id_exercicio and c.id_orgao = e.id_orgao\n"
                + "inner join rcms rc on rc.id_exercicio = c.id_exercicio and rc.id_orgao = c.id_orgao and rc.id_rcms = c.id_rcms\n"
                + "where  e.id_exercicio = " + id_exercicio + " and e.tipo_despesa = 'EMO' and e.id_orgao = " + id_orgao + " \n"
                + where + "and e.numero = 0 and rc.id_reserva_item is not null order by rc.id_reserva_item ";
        // Loop state: id_reserva_item_aux is the item whose total is pending (0 before the first
        // row), vl_empenho is its running sum, and cont is the counter checked after the loop.
        int id_ficha = 0;
        int id_reserva_item = 0;
        int id_reserva_item_aux = 0;
        double vl_empenho = 0.0;
        String processo = "";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        System.out.println(sql);
        int cont = 0;
        // soma os valores empenhados de cada item de reserva e grava o total no item
        // (depois da última linha, uma volta a mais grava o total pendente do último item)
        while (qry.next() || !qry.isEmpty() && cont <= qry.getRowCount()) {
            // Each pass opens its own connection, which is closed right after that pass's update.
            Connection c = acesso.novaConexao();
            
            // Taken on the very first row or when the current row continues the pending item.
            // Example with rows item 5 (100), item 5 (50), item 7 (30): on the first pass aux is
            // 0, the inner loop adds 100 and 50 to reach 150, and it stops on the item 7 row.
            if (id_reserva_item_aux == qry.getInt("id_reserva_item") || id_reserva_item_aux == 0) {                
                id_reserva_item = qry.getInt("id_reserva_item");
                
                // Adds rows while they belong to the same item and moves the cursor each time. The
                // check cont < getRowCount keeps it from stepping past the last row.
                while (id_reserva_item == qry.getInt("id_reserva_item") && cont < qry.getRowCount()) {
                    vl_empenho = vl_empenho + qry.getDouble("valorEmpenho");
                    cont = cont + 1;
                    qry.next();
                }
            } else {
                // Reached when the row that the outer next() landed on starts another item, so the
                // pending item's only row was the seed taken after the last update. Example with
                // rows 5 (100), 7 (30), 9 (10): after item 5 is written, the seed is 30 for item
                // 7, the next row is item 9, and item 7 is written as 30.
                id_reserva_item = id_reserva_item_aux;
            }
            // The sum is concatenated with Java's double formatting, e.g. 150.0.
            String sql_update = "update contabil_reserva2_item set vl_empenhado = " + vl_empenho
                    + " \n"
                    + "where id_reserva_item = " + id_reserva_item;
            try {
                System.out.println(sql_update);
                System.out.println("Valor ->" + vl_empenho);
                c.createStatement().executeUpdate(sql_update);
                c.close();
                // Seeds the next item's total from the row where the inner loop stopped. The outer
                // condition's next() then moves past this row, so its value is not added a second
                // time when the item continues. cont counts this step too.
                id_reserva_item_aux = qry.getInt("id_reserva_item");
                vl_empenho = qry.getDouble("valorEmpenho");
                cont = cont + 1;
            } catch (Exception ex) {
                System.out.println("Erro  -> " + ex + " no ID reserva ->" + processo);
                Util.mensagemAlerta("Erro ao executar cópia! " + ex.getMessage());
                return;
            }
        }
        // cont stays 0 only when the loop never ran, i.e. no row matched; that case is reported as
        // record not found.
        if(cont == 0){
            Util.mensagemAlerta("Erro ao executar cópia! Registro não encontrado ");
        }else{ 
            Util.mensagemAlerta("Valor importado com sucesso");
        }
        
        
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup GroupOrdem;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnVisualizar;
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    /**
     * Lower bound of the id_reserva range used by the copy.
     */
    private javax.swing.JTextField txtProcesso;
    /**
     * Upper bound of the id_reserva range used by the copy.
     */
    private javax.swing.JTextField txtProcesso1;
    // End of variables declaration//GEN-END:variables
}
