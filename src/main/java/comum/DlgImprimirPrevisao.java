/*
 * Builds a modal print dialog where the user picks a forecast type, a month range and, for
 * expenses, a grouping, and then hands an SQL WHERE fragment plus display options to a report
 * class. The constructor that takes id_titulo builds the components first. It then uses id_titulo
 * to set the header text, and ok later uses the same value to choose between RptPrevisaoInicial
 * and RptFixacaoDespesa. Imprimir and Visualizar, from the buttons or from F6/F7, both go through
 * ok with a flag that tells the report whether to preview. Cancelar and F5 only dispose the
 * dialog.
 */
package comum;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptFixacaoDespesa;
import relatorio.RptPrevisaoInicial;

/**
 * Extends HotkeyDialog and overrides its eventoF5, eventoF6 and eventoF7 hooks, so each function
 * key runs the same code as the button labelled with it.
 */
public class DlgImprimirPrevisao extends HotkeyDialog {

   private JButton btnCancelar;
   private JButton btnImprimir;
   private JButton btnVisualizar;
   private ButtonGroup buttonGroup1;
   private JRadioButton chkExecutora;
   private JRadioButton chkOrgao;
   private JComboBox comboMesFinal;
   private JComboBox comboMesInicial;
   private JLabel jLabel1;
   private JLabel jLabel2;
   private JLabel jLabel6;
   private JPanel jPanel1;
   private JPanel jPanel2;
   private JPanel jPanel4;
   private JSeparator jSeparator1;
   private JSeparator jSeparator3;
   private JLabel labMes;
   private JLabel labMes1;
   private JLabel labTitulo;
   private JPanel pnlCorpo;
   private JComboBox txtTipo;

   /**
    * Creates every widget, wires the three buttons to their handlers and fills three regions: the
    * header jPanel1 at NORTH, the button bar jPanel2 (wrapping jPanel4) at SOUTH and the option
    * body pnlCorpo at CENTER. pack() at the end sizes the dialog from those preferred sizes, so
    * any component added here must be placed before that call.
    */
   private void initComponents() {
      buttonGroup1 = new ButtonGroup();
      jPanel1 = new JPanel();
      labTitulo = new JLabel();
      jLabel2 = new JLabel();
      jLabel6 = new JLabel();
      jPanel2 = new JPanel();
      jPanel4 = new JPanel();
      btnCancelar = new JButton();
      btnImprimir = new JButton();
      jSeparator3 = new JSeparator();
      btnVisualizar = new JButton();
      pnlCorpo = new JPanel();
      jSeparator1 = new JSeparator();
      txtTipo = new JComboBox<String>();
      jLabel1 = new JLabel();
      chkOrgao = new JRadioButton();
      chkExecutora = new JRadioButton();
      comboMesInicial = new JComboBox<String>();
      labMes = new JLabel();
      comboMesFinal = new JComboBox<String>();
      labMes1 = new JLabel();

      // Closing from the window frame disposes the dialog the same way Cancelar does, and no
      // report is run.
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      setTitle("Imprimir");

      jPanel1.setPreferredSize(new Dimension(100, 65));

      labTitulo.setFont(new Font("Dialog", 1, 14));
      // Placeholder header text; the id_titulo constructor replaces it for values 1, 2 and 3, and
      // any other value keeps this text.
      labTitulo.setText("FIXAÇÃO DA DESPESA");

      jLabel2.setFont(new Font("Dialog", 0, 12));
      jLabel2.setText("Selecione as opções para a impressão");

      // The icon is loaded from the classpath root; if the resource is absent, getResource yields
      // null and building the ImageIcon throws, so the dialog cannot be created.
      jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

      GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
      jPanel1.setLayout(jPanel1Layout);
      // Stacks the title and subtitle on the left; the gap of at least 100 can grow, which keeps
      // the icon pinned to the right edge as the dialog widens.
      jPanel1Layout.setHorizontalGroup(
              jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
              .add(jPanel1Layout.createSequentialGroup()
              .addContainerGap()
              .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
              .add(labTitulo)
              .add(jLabel2))
              .addPreferredGap(LayoutStyle.RELATED, 100, Short.MAX_VALUE)
              .add(jLabel6)
              .addContainerGap())
              );
      jPanel1Layout.setVerticalGroup(
              jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
              .add(jPanel1Layout.createSequentialGroup()
              .addContainerGap()
              .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
              .add(jPanel1Layout.createSequentialGroup()
              .add(labTitulo)
              .addPreferredGap(LayoutStyle.RELATED)
              .add(jLabel2))
              .add(2, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
              .addContainerGap())
              );

      getContentPane().add(jPanel1, BorderLayout.NORTH);

      jPanel2.setPreferredSize(new Dimension(100, 50));
      jPanel2.setLayout(new BorderLayout());

      jPanel4.setBackground(new Color(237, 237, 237));
      jPanel4.setOpaque(false);

      btnCancelar.setFont(new Font("Dialog", 0, 11));
      btnCancelar.setMnemonic('C');
      btnCancelar.setText("F5 - Cancelar");
      // Each anonymous listener only forwards to a private handler, so the button logic lives in
      // the handler methods below.
      btnCancelar.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            btnCancelarActionPerformed(evt);
         }
      });

      btnImprimir.setFont(new Font("Dialog", 0, 11));
      btnImprimir.setMnemonic('O');
      btnImprimir.setText("F6 - Imprimir");
      btnImprimir.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            btnImprimirActionPerformed(evt);
         }
      });

      jSeparator3.setBackground(new Color(238, 238, 238));
      jSeparator3.setForeground(new Color(183, 206, 228));

      btnVisualizar.setFont(new Font("Dialog", 0, 11));
      btnVisualizar.setMnemonic('O');
      btnVisualizar.setText("F7 - Visualizar");
      btnVisualizar.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            btnVisualizarActionPerformed(evt);
         }
      });

      GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
      jPanel4.setLayout(jPanel4Layout);
      // The leading container gap starts at 113 and grows, which right-aligns Imprimir, Visualizar
      // and Cancelar in that order, while the separator spans the full width above them.
      jPanel4Layout.setHorizontalGroup(
              jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
              .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
              .addContainerGap(113, Short.MAX_VALUE)
              .add(btnImprimir)
              .addPreferredGap(LayoutStyle.RELATED)
              .add(btnVisualizar)
              .addPreferredGap(LayoutStyle.RELATED)
              .add(btnCancelar)
              .addContainerGap())
              .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 393, Short.MAX_VALUE)
              );
      jPanel4Layout.setVerticalGroup(
              jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
              .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
              .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
              .add(3, 3, 3)
              .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
              .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
              .add(btnImprimir, GroupLayout.PREFERRED_SIZE, 25, Short.MAX_VALUE)
              .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
              .addContainerGap())
              );

      jPanel2.add(jPanel4, BorderLayout.CENTER);

      getContentPane().add(jPanel2, BorderLayout.SOUTH);

      pnlCorpo.setBackground(new Color(254, 254, 254));

      jSeparator1.setBackground(new Color(239, 243, 231));
      jSeparator1.setForeground(new Color(183, 206, 228));

      // Item order is part of the logic: both report methods map indices 1 to 4 onto one-letter
      // codes and treat index 0 as no filter, so reordering or inserting items changes the code
      // sent to the query.
      txtTipo.setModel(new DefaultComboBoxModel<String>(new String[]{"TODOS", "INICIAL", "ADICIONAL", "REALOCAÇÃO", "ANULAÇÃO"}));

      jLabel1.setText("Selecionar o tipo de previsão");

      chkOrgao.setBackground(new Color(254, 254, 254));
      // Putting both radio buttons in one group makes them exclusive, and with chkOrgao
      // preselected below, exactly one of them stays selected.
      buttonGroup1.add(chkOrgao);
      chkOrgao.setFont(new Font("Dialog", 0, 11));
      chkOrgao.setSelected(true);
      chkOrgao.setText("Por órgão");
      chkOrgao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

      chkExecutora.setBackground(new Color(254, 254, 254));
      buttonGroup1.add(chkExecutora);
      chkExecutora.setFont(new Font("Dialog", 0, 11));
      chkExecutora.setText("Por unidade executora");
      chkExecutora.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

      // Both month lists must stay in January-to-December order, because the report methods turn
      // the selected index 0..11 into month number 1..12 by adding one.
      comboMesInicial.setModel(new DefaultComboBoxModel<String>(new String[]{"JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO"}));

      labMes.setFont(new Font("Dialog", 0, 11));
      labMes.setText("Selecione um mês inicial:");

      comboMesFinal.setModel(new DefaultComboBoxModel<String>(new String[]{"JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO"}));

      labMes1.setFont(new Font("Dialog", 0, 11));
      labMes1.setText("Selecione um mês final:");

      GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
      pnlCorpo.setLayout(pnlCorpoLayout);
      pnlCorpoLayout.setHorizontalGroup(
              pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
              .add(2, jSeparator1, GroupLayout.DEFAULT_SIZE, 393, Short.MAX_VALUE)
              .add(pnlCorpoLayout.createSequentialGroup()
              .addContainerGap()
              .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
              .add(chkOrgao)
              .add(chkExecutora))
              .addContainerGap(238, Short.MAX_VALUE))
              .add(pnlCorpoLayout.createSequentialGroup()
              .addContainerGap()
              .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
              .add(txtTipo, 0, 369, Short.MAX_VALUE)
              .add(pnlCorpoLayout.createSequentialGroup()
              .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
              .add(labMes)
              .add(comboMesInicial, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE))
              .add(24, 24, 24)
              .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
              .add(comboMesFinal, 0, 176, Short.MAX_VALUE)
              .add(labMes1)))
              .add(jLabel1))
              .addContainerGap())
              );
      // Top to bottom the body shows the separator, the type label and combo, the two month
      // columns side by side, and then the two grouping options.
      pnlCorpoLayout.setVerticalGroup(
              pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
              .add(pnlCorpoLayout.createSequentialGroup()
              .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(LayoutStyle.RELATED)
              .add(jLabel1)
              .addPreferredGap(LayoutStyle.RELATED)
              .add(txtTipo, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(LayoutStyle.RELATED)
              .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
              .add(pnlCorpoLayout.createSequentialGroup()
              .add(labMes)
              .addPreferredGap(LayoutStyle.RELATED)
              .add(comboMesInicial, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
              .add(pnlCorpoLayout.createSequentialGroup()
              .add(labMes1)
              .addPreferredGap(LayoutStyle.RELATED)
              .add(comboMesFinal, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)))
              .add(18, 18, 18)
              .add(chkOrgao)
              .addPreferredGap(LayoutStyle.RELATED)
              .add(chkExecutora)
              .addContainerGap(21, Short.MAX_VALUE))
              );

      getContentPane().add(pnlCorpo, BorderLayout.CENTER);

      pack();
   }

   private void btnVisualizarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
      // Passing true asks the report to show a preview instead of printing directly.
      ok(true);
   }//GEN-LAST:event_btnVisualizarActionPerformed

   private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
      fechar();
   }//GEN-LAST:event_btnCancelarActionPerformed

   private void btnImprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
      // Passing false sends the report straight to printing without a preview.
      ok(false);
   }//GEN-LAST:event_btnImprimirActionPerformed

   /**
    * Same path as the Cancelar button, matching its "F5" label.
    */
   @Override
   protected void eventoF5() {
      fechar();
   }

   @Override
   protected void eventoF6() {
      ok(false);
   }

   @Override
   protected void eventoF7() {
      ok(true);
   }

   /**
    * These fields are filled only by the id_titulo constructor and read later when ok builds the
    * report.
    */
   private String ficha;
   private String anula;
   private String id_orgao;
   private int id_exercicio;
   private String usuario;
   private String rodape;
   /**
    * Chooses the header text in the constructor and the report in ok: 1 selects the revenue
    * forecast, 2 selects expense fixation, and any other value makes ok only close the dialog.
    */
   private int id_titulo;
   int n_tent = 0;
   Acesso acesso;

   /**
    * The other constructor calls this one with no owner frame and modal set to true.
    */
   public DlgImprimirPrevisao(java.awt.Frame parent, boolean modal) {
      super(parent, modal);
   }

   /**
    * Creates new form DlgImprimirPrevisao
    */
   public DlgImprimirPrevisao(Acesso acesso, String ficha, String id_orgao, int id_exercicio, String usuario, String rodape, int id_titulo) {

      // Makes the dialog modal with no owner, so showing it blocks the caller until the dialog is
      // disposed.
      this(null, true);

      // Must run before the title is set below, because labTitulo is created here and would still
      // be null otherwise.
      initComponents();

      this.id_titulo = id_titulo;

      if (id_titulo == 1) {
         labTitulo.setText("PREVISÃO RECEITA");
      } else if (id_titulo == 2) {
         labTitulo.setText("FIXAÇÃO DESPESA");
      } else if (id_titulo == 3) {
         labTitulo.setText("RESERVA DE DOTAÇÃO");
      }

      this.acesso = acesso;
      this.ficha = ficha;
      this.id_orgao = id_orgao;
      this.id_exercicio = id_exercicio;
      this.usuario = usuario;
      this.rodape = rodape;
   }

   private void fechar() {
      dispose();
   }

   private void ok(Boolean visualizar) {
      // The dialog is disposed before the report is built; disposing releases the window but keeps
      // the component models, so the combo and radio selections read afterwards are still valid.
      fechar();
      if (id_titulo == 1) {
         previsaoReceita(visualizar);
      } else if (id_titulo == 2) {
         fixacaoDespesa(visualizar);
      }
   }

   //************************************** PREVISAO DE RECEITA**************************************
   private void previsaoReceita(Boolean visualizar) {
      // Converts the zero-based index into a month number, for example MARÇO at index 2 becomes 3.
      int mes_inicial = comboMesInicial.getSelectedIndex() + 1;
      String nome_mes_inicial = comboMesInicial.getSelectedItem().toString();

      int mes_final = comboMesFinal.getSelectedIndex() + 1;
      String nome_mes_final = comboMesFinal.getSelectedItem().toString();

      // With MARÇO to JUNHO selected the range reads P.MES BETWEEN 3 AND 6. If the initial month
      // comes after the final one, BETWEEN matches no rows. The trailing newline is what separates
      // the optional ESPECIE clause appended below, which has no leading space.
      String where = "WHERE P.ID_ORGAO = " + Util.quotarStr(id_orgao)
              + " AND P.ID_EXERCICIO = " + id_exercicio
              + " AND P.MES BETWEEN " + mes_inicial + " AND " + mes_final + "\n";

      String cmd = "";
      String sql = "";

      String tipo = "";

      switch (txtTipo.getSelectedIndex()) {
         case 1:
            tipo = "I";
            break;
         case 2:
            tipo = "A";
            break;
         case 3:
            tipo = "R";
            break;
         case 4:
            tipo = "E";
            break;
         default:
            tipo = "";
            break;
      }

      // "TODOS" (índice 0) não filtra pelo tipo de previsão
      if (txtTipo.getSelectedIndex() > 0) {
         where += "AND P.ESPECIE = " + Util.quotarStr(tipo) + "\n";
      }

      // The month names passed are the selected combo items, the same strings held in
      // nome_mes_inicial and nome_mes_final. No grouping flag is passed, so the radio buttons do
      // not affect this report.
      RptPrevisaoInicial rpt = new RptPrevisaoInicial(acesso, where, visualizar, id_orgao, id_exercicio, usuario, rodape, comboMesInicial.getSelectedItem().toString(), comboMesFinal.getSelectedItem().toString(), this);
      rpt.exibirRelatorio();
   }

   //************************************** FIXAÇÃO DA DESPESA**************************************
   private void fixacaoDespesa(Boolean visualizar) {
      // Builds the same month range and ESPECIE filter as previsaoReceita, so a change to either
      // filter has to be made in both methods.
      int mes_inicial = comboMesInicial.getSelectedIndex() + 1;
      String nome_mes_inicial = comboMesInicial.getSelectedItem().toString();

      int mes_final = comboMesFinal.getSelectedIndex() + 1;
      String nome_mes_final = comboMesFinal.getSelectedItem().toString();

      String where = "WHERE P.ID_ORGAO = " + Util.quotarStr(id_orgao)
              + " AND P.ID_EXERCICIO = " + id_exercicio
              + " AND P.MES BETWEEN " + mes_inicial + " AND " + mes_final + "\n";

      String cmd = "";
      String sql = "";

      String tipo = "";

      switch (txtTipo.getSelectedIndex()) {
         case 1:
            tipo = "I";
            break;
         case 2:
            tipo = "A";
            break;
         case 3:
            tipo = "R";
            break;
         case 4:
            tipo = "E";
            break;
         default:
            tipo = "";
            break;
      }

      // "TODOS" (índice 0) não filtra pelo tipo de previsão
      if (txtTipo.getSelectedIndex() > 0) {
         where += "AND P.ESPECIE = " + Util.quotarStr(tipo) + "\n";
      }

      // Unlike the revenue report, this one also receives chkExecutora.isSelected(): true requests
      // grouping by executing unit, and false means the preselected Por órgão option. The dialog
      // itself is passed as the last argument.
      RptFixacaoDespesa rpt = new RptFixacaoDespesa(acesso, where, visualizar, id_orgao, id_exercicio, usuario, rodape, nome_mes_inicial, nome_mes_final, chkExecutora.isSelected(), this);
      rpt.exibirRelatorio();
   }

}
