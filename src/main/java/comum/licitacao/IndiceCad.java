/*
 * Shows a Swing panel that records whether a bidding process demands minimum economic indices and,
 * if it does, which indices, edital items, values and descriptions. The process is keyed by
 * process, modality, exercise and organ. The constructor builds the widgets and fills both combos.
 * It then loads the header row of LICITACAO_IND_SYRIRIA, whose ID_IND_AUD becomes id_indice, and
 * only afterwards loads that header's detail rows from LICITACAO_INDICE_SYRIRIA into the table.
 * Edits to the table stay in memory until the owner calls salvarIndice, which writes the header
 * and then replaces every detail row; falhaCarga, set by either load, blocks that save.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.EddyLinkLabel;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Extends ModeloCadastro and passes it the Acesso, which is also kept here for gerarChave calls.
 * Every SQL statement runs on the caller's transacao connection.
 */
public class IndiceCad extends ModeloCadastro {

    /**
     * Primary key of the bidding process, read by position in every query: [0] ID_PROCESSO, [1]
     * ID_MODALIDADE, [2] ID_EXERCICIO, [3] ID_ORGAO. The values are concatenated into SQL as they
     * are, without quoting, so each must already be in SQL literal form.
     */
    private String[] chaveValor;
    /**
     * Held only for getCallback and setCallback; no method in this class invokes it.
     */
    private Callback callback;
    private Acesso acesso;
    private TipoOperacao operacao;
    /**
     * Connection for every query and update in this panel; a new statement is created from it for
     * each query.
     */
    private EddyConnection transacao;
    private String id_orgao;
    private int id_exercicio;
    /**
     * Model of tblIndice, taken in iniciarTabelaIndice. Columns 0 to 3 of each row hold the item,
     * the index code, the value text and the description. This in-memory list is what
     * salvarIndices writes back.
     */
    private EddyTableModel mdlIndice;
    /**
     * Key of the header row in LICITACAO_IND_SYRIRIA, which links it to the detail rows. It stays
     * 0 when no header exists, so the first detail load then filters on ID_IND_AUD = 0.
     * salvarIndice assigns a new key before the details are saved.
     */
    private int id_indice;
    private PrestacaoContaCad prestacao;
    /**
     * Set when either load fails, and salvarIndice then refuses to save. Saving after a partial
     * load would lose stored rows, because salvarIndices deletes every detail row and reinserts
     * only what the table holds.
     */
    private boolean falhaCarga = false;

    /**
     * Builds the layout. pnlCorpoGlobal fills the panel and holds tabAtestado, which places the
     * yes/no combo above panelIndice. panelIndice groups the item, index, value and description
     * inputs, the Adicionar button, the table and the Remover link. Each listener only forwards to
     * a handler method below.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc="Generated Code">
        pnlCorpoGlobal = new JPanel();
        tabAtestado = new JPanel();
        jLabel182 = new JLabel();
        cbIndiceEconomico = new JComboBox<>();
        panelIndice = new JPanel();
        jLabel197 = new JLabel();
        txtItem = new JTextField();
        jLabel195 = new JLabel();
        cbIndice = new JComboBox<>();
        jLabel198 = new JLabel();
        txtValor = new JTextField();
        btnAdicionarIndice = new JButton();
        jScrollPane8 = new JScrollPane();
        tblIndice = new JTable();
        lblRemoverIndice = new EddyLinkLabel();
        lbDescricao = new JLabel();
        txtDescricao = new JTextField();
        // Runs each time the panel becomes visible, for example when its tab is selected in the
        // owner.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        setLayout(new BorderLayout());
        tabAtestado.setBackground(new Color(255, 255, 255));
        jLabel182.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel182.setText("Há exigência de índices econômicos mínimos?:");
        cbIndiceEconomico.setBackground(new Color(250, 250, 255));
        cbIndiceEconomico.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbIndiceEconomico.setForeground(new Color(0, 0, 102));
        cbIndiceEconomico.setName("TIPO_JULGAMENTO");
        cbIndiceEconomico.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbIndiceEconomicoActionPerformed(evt);
            }
        });
        panelIndice.setBackground(new Color(255, 255, 255));
        jLabel197.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel197.setText("Item do edital:");
        txtItem.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtItem.setName("PRAZO_ENTREGA");
        txtItem.setPreferredSize(new Dimension(128, 21));
        jLabel195.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel195.setText("Indice:");
        cbIndice.setBackground(new Color(250, 250, 255));
        cbIndice.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbIndice.setForeground(new Color(0, 0, 102));
        cbIndice.setName("TIPO_JULGAMENTO");
        cbIndice.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbIndiceActionPerformed(evt);
            }
        });
        jLabel198.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel198.setText("Valor");
        txtValor.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtValor.setName("PRAZO_ENTREGA");
        txtValor.setPreferredSize(new Dimension(128, 21));
        btnAdicionarIndice.setBackground(new Color(204, 204, 204));
        btnAdicionarIndice.setFont(new Font("Dialog", 0, 11));
        btnAdicionarIndice.setText("Adicionar");
        btnAdicionarIndice.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnAdicionarIndiceActionPerformed(evt);
            }
        });
        jScrollPane8.setBackground(new Color(255, 255, 255));
        // Starts with an empty model; iniciarTabelaIndice adds the four columns later.
        tblIndice.setModel(new EddyTableModel());
        jScrollPane8.setViewportView(tblIndice);
        lblRemoverIndice.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png")));
        lblRemoverIndice.setText("Remover");
        lblRemoverIndice.setFont(new Font("Dialog", 0, 11));
        lblRemoverIndice.setName("");
        lblRemoverIndice.setOpaque(false);
        lblRemoverIndice.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                lblRemoverIndiceMouseClicked(evt);
            }
        });
        lbDescricao.setFont(new Font("Bitstream Vera Sans", 1, 11));
        lbDescricao.setText("Descrição:");
        txtDescricao.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtDescricao.setName("PRAZO_ENTREGA");
        txtDescricao.setPreferredSize(new Dimension(128, 21));
        GroupLayout panelIndiceLayout = new GroupLayout(panelIndice);
        panelIndice.setLayout(panelIndiceLayout);
        panelIndiceLayout.setHorizontalGroup(panelIndiceLayout.createParallelGroup(GroupLayout.LEADING).add(panelIndiceLayout.createSequentialGroup().add(panelIndiceLayout.createParallelGroup(GroupLayout.LEADING).add(btnAdicionarIndice).add(panelIndiceLayout.createParallelGroup(GroupLayout.TRAILING).add(lblRemoverIndice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jScrollPane8, GroupLayout.PREFERRED_SIZE, 443, GroupLayout.PREFERRED_SIZE)).add(panelIndiceLayout.createParallelGroup(GroupLayout.TRAILING, false).add(panelIndiceLayout.createSequentialGroup().add(lbDescricao).addPreferredGap(LayoutStyle.RELATED).add(txtDescricao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(GroupLayout.LEADING, panelIndiceLayout.createSequentialGroup().add(panelIndiceLayout.createParallelGroup(GroupLayout.TRAILING, false).add(GroupLayout.LEADING, panelIndiceLayout.createSequentialGroup().add(jLabel197).addPreferredGap(LayoutStyle.RELATED).add(txtItem, GroupLayout.PREFERRED_SIZE, 164, GroupLayout.PREFERRED_SIZE)).add(GroupLayout.LEADING, panelIndiceLayout.createSequentialGroup().add(jLabel195).addPreferredGap(LayoutStyle.RELATED).add(cbIndice, GroupLayout.PREFERRED_SIZE, 206, GroupLayout.PREFERRED_SIZE))).addPreferredGap(LayoutStyle.RELATED).add(jLabel198).addPreferredGap(LayoutStyle.RELATED).add(txtValor, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE)))).add(31, 84, Short.MAX_VALUE)));
        panelIndiceLayout.setVerticalGroup(panelIndiceLayout.createParallelGroup(GroupLayout.LEADING).add(panelIndiceLayout.createSequentialGroup().add(panelIndiceLayout.createParallelGroup(GroupLayout.BASELINE).add(txtItem, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel197)).addPreferredGap(LayoutStyle.RELATED).add(panelIndiceLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel195).add(jLabel198).add(txtValor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(cbIndice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(panelIndiceLayout.createParallelGroup(GroupLayout.BASELINE).add(txtDescricao, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(lbDescricao)).addPreferredGap(LayoutStyle.UNRELATED).add(btnAdicionarIndice).addPreferredGap(LayoutStyle.UNRELATED).add(jScrollPane8, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(lblRemoverIndice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(0, 45, Short.MAX_VALUE)));
        GroupLayout tabAtestadoLayout = new GroupLayout(tabAtestado);
        tabAtestado.setLayout(tabAtestadoLayout);
        tabAtestadoLayout.setHorizontalGroup(tabAtestadoLayout.createParallelGroup(GroupLayout.LEADING).add(tabAtestadoLayout.createSequentialGroup().addContainerGap().add(tabAtestadoLayout.createParallelGroup(GroupLayout.LEADING).add(tabAtestadoLayout.createSequentialGroup().add(jLabel182).addPreferredGap(LayoutStyle.RELATED).add(cbIndiceEconomico, GroupLayout.PREFERRED_SIZE, 171, GroupLayout.PREFERRED_SIZE)).add(panelIndice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(1487, Short.MAX_VALUE)));
        tabAtestadoLayout.setVerticalGroup(tabAtestadoLayout.createParallelGroup(GroupLayout.LEADING).add(tabAtestadoLayout.createSequentialGroup().addContainerGap().add(tabAtestadoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel182).add(cbIndiceEconomico, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(panelIndice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(724, Short.MAX_VALUE)));
        GroupLayout pnlCorpoGlobalLayout = new GroupLayout(pnlCorpoGlobal);
        pnlCorpoGlobal.setLayout(pnlCorpoGlobalLayout);
        pnlCorpoGlobalLayout.setHorizontalGroup(pnlCorpoGlobalLayout.createParallelGroup(GroupLayout.LEADING).add(tabAtestado, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        pnlCorpoGlobalLayout.setVerticalGroup(pnlCorpoGlobalLayout.createParallelGroup(GroupLayout.LEADING).add(tabAtestado, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        add(pnlCorpoGlobal, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Shows panelIndice only when the selected yes/no item has the value "S"; "N" or no selection
     * hides it. It also runs when preencherIndice selects the stored value, so a loaded "S" opens
     * the panel once that selection takes effect.
     */
    private void cbIndiceEconomicoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbIndiceEconomicoActionPerformed
        if (cbIndiceEconomico.getSelectedIndex() > -1) {
            // The cast assumes every item is a Valor holding a String value, which is what
            // preencherSimNao adds.
            String valor = (String) ((Valor) cbIndiceEconomico.getSelectedItem()).getValor();
            if (valor.equals("S")) {
                panelIndice.setVisible(true);
            } else {
                panelIndice.setVisible(false);
            }
        } else {
            panelIndice.setVisible(false);
        }
    }//GEN-LAST:event_cbIndiceEconomicoActionPerformed

    private void lblRemoverIndiceMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblRemoverIndiceMouseClicked
        removerIndice();
    }//GEN-LAST:event_lblRemoverIndiceMouseClicked

    private void btnAdicionarIndiceActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnAdicionarIndiceActionPerformed
        inserirIndice();
    }//GEN-LAST:event_btnAdicionarIndiceActionPerformed

    /**
     * Notifies the owning prestacao form through setAba each time this panel is shown.
     */
    private void formComponentShown(ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
        prestacao.setAba(10);

    }//GEN-LAST:event_formComponentShown

    /**
     * Shows the description label and field only for the index value "8". inserirIndice clears
     * this combo after adding a row, which passes through here and hides them again.
     */
    private void cbIndiceActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbIndiceActionPerformed
        if (cbIndice.getSelectedIndex() > -1) {
            String valor = (String) ((Valor) cbIndice.getSelectedItem()).getValor();
            if (valor.equals("8")) {
                lbDescricao.setVisible(true);
                txtDescricao.setVisible(true);
            } else {
                lbDescricao.setVisible(false);
                txtDescricao.setVisible(false);
            }
        } else {
            lbDescricao.setVisible(false);
            txtDescricao.setVisible(false);
        }
    }//GEN-LAST:event_cbIndiceActionPerformed

    /**
     * Order matters here. initComponents must create the widgets before the fill methods use them.
     * preencherIndice must set id_indice before iniciarTabelaIndice loads the detail rows that
     * filter on it. The index panel and the description fields start hidden, and the combo
     * handlers reveal them.
     */
    public IndiceCad(Acesso acesso, EddyConnection transacao, String[] valorChavePrimaria, String id_orgao, int id_exercicio, PrestacaoContaCad prestacao) {
        super(acesso);
        this.acesso = acesso;
        this.transacao = transacao;
        this.chaveValor = valorChavePrimaria;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.prestacao = prestacao;

        initComponents();
        panelIndice.setVisible(false);
        lbDescricao.setVisible(false);
        txtDescricao.setVisible(false);

        preencherSimNao();
        preencherIndiceEconomico();
        preencherIndice();
        iniciarTabelaIndice();
    }

    /**
     * The values "S" and "N" are what is saved in INDICE of LICITACAO_IND_SYRIRIA and compared in
     * cbIndiceEconomicoActionPerformed. No item is selected at first, so the user must choose.
     */
    private void preencherSimNao() {
        Valor v;

        v = new Valor();
        v.setAlias("Sim");
        v.setValor("S");
        cbIndiceEconomico.addItem(v);

        v = new Valor();
        v.setAlias("Não");
        v.setValor("N");
        cbIndiceEconomico.addItem(v);
        cbIndiceEconomico.setSelectedIndex(-1);
    }

    /**
     * Each option's alias is the label shown to the user. Its value is the code stored in INDICE
     * of LICITACAO_INDICE_SYRIRIA and placed in the table's Indice column.
     */
    private void preencherIndiceEconomico() {
        Valor v;

        v = new Valor();
        v.setAlias("Capital social mínimo");
        v.setValor("7");
        cbIndice.addItem(v);

        v = new Valor();
        v.setAlias("Endividamento a curto prazo");
        v.setValor("5");
        cbIndice.addItem(v);

        v = new Valor();
        v.setAlias("Endividamento Total");
        v.setValor("6");
        cbIndice.addItem(v);

        v = new Valor();
        v.setAlias("Liquidez corrente");
        v.setValor("2");
        cbIndice.addItem(v);

        v = new Valor();
        v.setAlias("Liquidez geral");
        v.setValor("4");
        cbIndice.addItem(v);

        v = new Valor();
        v.setAlias("Liquidez imediata");
        v.setValor("1");
        cbIndice.addItem(v);

        v = new Valor();
        v.setAlias("Liquidez seca");
        v.setValor("3");
        cbIndice.addItem(v);

        v = new Valor();
        v.setAlias("Outro");
        v.setValor("8");
        cbIndice.addItem(v);

        // Adding the first item to the default combo model selects it, so the selection is cleared
        // here to make the user pick an index.
        cbIndice.setSelectedIndex(-1);
    }

    private void iniciarTabelaIndice() {
        // Reuses the model created in initComponents rather than replacing it, so tblIndice keeps
        // showing mdlIndice.
        mdlIndice = (EddyTableModel) tblIndice.getModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Item do edital");
        c.setAlign(SwingConstants.LEFT);
        mdlIndice.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Indice");
        c.setAlign(SwingConstants.LEFT);
        mdlIndice.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Valor");
        c.setAlign(SwingConstants.LEFT);
        mdlIndice.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Descrição Outros");
        c.setAlign(SwingConstants.LEFT);
        mdlIndice.addColumn(c);

        EddyTableCellRenderer cr = new EddyTableCellRenderer();
        // Preferred widths by column order. The loop runs over the column count, which is 4 after
        // the adds above, matching the length of this array.
        int[] t = {100, 50, 50, 50};
        for (int i = 0; i < tblIndice.getColumnModel().getColumnCount(); i++) {
            tblIndice.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblIndice.getColumn(tblIndice.getColumnName(i)).setPreferredWidth(t[i]);
        }

        // Loaded only after the columns exist, and it relies on id_indice already set by
        // preencherIndice.
        preencherTabelaIndice();
    }

    /**
     * Appends one table row per stored detail row. It does not clear the model first, so it
     * expects the empty table the constructor provides.
     */
    private void preencherTabelaIndice() {
        try {
            String sql = "select e.ITEM_EDITAL, e.FOLHAS, e.INDICE, \n"
                    + "e.VALOR, e.OUTROS\n"
                    + "from LICITACAO_INDICE_SYRIRIA E\n"
                    + "where e.ID_IND_AUD = "
                    + id_indice;

            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                // Stores the raw INDICE code in the Indice column, as inserirIndice does, so
                // salvarIndices can write the cell back unchanged.
                EddyTableModel.Row r = mdlIndice.addRow();
                r.setCellData(0, rs.getString("ITEM_EDITAL"));
                r.setCellData(1, rs.getString("INDICE"));
                // VALOR is read as a double and turned into text, so the cell holds text as
                // inserirIndice cells do. salvarIndices later parses it back with parseSqlFloat.
                r.setCellData(2, Util.extrairStr(rs.getDouble("VALOR")));
                r.setCellData(3, rs.getString("OUTROS"));
                mdlIndice.fireTableDataChanged();
            }
        } catch (SQLException ex) {
            // An SQL failure sets falhaCarga and shows an alert instead of throwing, so the panel
            // still opens but cannot be saved.
            falhaCarga = true;
            Util.mensagemAlerta("Erro ao carregar os índices: " + ex.getMessage());
        }
    }

    /**
     * Validates the inputs, then appends a row to the table only; the database changes when
     * salvarIndice runs. Item, index and value must be non-blank after trimming, and the value
     * text is not checked as a number here.
     */
    private void inserirIndice() {
        if (txtItem.getText().trim().equals("") || cbIndice.getSelectedIndex() == -1 || txtValor.getText().trim().equals("")) {
            Util.mensagemAlerta("Informe todos campos!");
            return;
        }
        String indice = (String) ((Valor) cbIndice.getSelectedItem()).getValor();

        // "8" is the value of the "Outro" option, which requires a description
        if (indice.equals("8") && txtDescricao.getText().trim().equals("")) {
            Util.mensagemAlerta("Informe a descrição!");
            return;
        }

        // Stores the untrimmed texts, since the trim above is used only for the blank check. The
        // description is stored for any index, but it is blank unless typed while index "8" was
        // selected, because every add clears it.
        String item_edital = txtItem.getText();
        String valor = txtValor.getText();
        String outro = txtDescricao.getText();

        EddyTableModel.Row r = mdlIndice.addRow();
        r.setCellData(0, item_edital);
        r.setCellData(1, indice);
        r.setCellData(2, valor);
        r.setCellData(3, outro);

        mdlIndice.fireTableDataChanged();

        // Resets the inputs. Clearing cbIndice also hides the description fields through
        // cbIndiceActionPerformed.
        txtItem.setText("");
        cbIndice.setSelectedIndex(-1);
        txtValor.setText("");
        txtDescricao.setText("");
    }

    /**
     * Replaces the detail rows by deleting every row for id_indice, then inserting one row per
     * table row in table order. It needs id_indice to already point at the saved header, which
     * salvarIndice ensures by calling it last.
     */
    private void salvarIndices() {
        try {
            String sql = "delete from LICITACAO_INDICE_SYRIRIA \n"
                    + "where ID_IND_AUD = " + id_indice;
            Statement s = transacao.createEddyStatement();
            s.executeUpdate(sql);

            // Takes the keys as one block: one less than gerarChave's result, then pre-incremented
            // for each row. If gerarChave returns 40, three rows get 40, 41 and 42. Only one
            // gerarChave call is made for all the rows.
            int id_indice_aud = acesso.gerarChave("LICITACAO_INDICE_SYRIRIA", "ID_INDICE_AUD", "") - 1;
            for (int i = 0; i < mdlIndice.getRowCount(); i++) {
                EddyTableModel.Row r = mdlIndice.getRow(i);

                String item_edital = Util.extrairStr(r.getCell(0).getData());
                String indice = Util.extrairStr(r.getCell(1).getData());
                // Converts the value cell with parseSqlFloat for the numeric VALOR column, while
                // the item, index code and description go in as quoted strings.
                String valor = Util.extrairStr(r.getCell(2).getData());
                String outro = Util.extrairStr(r.getCell(3).getData());

                sql = "insert into LICITACAO_INDICE_SYRIRIA (ID_INDICE_AUD, ID_IND_AUD, ITEM_EDITAL, INDICE, VALOR, OUTROS) values("
                        + (++id_indice_aud) + ", "
                        + id_indice + ", "
                        + Util.quotarStr(item_edital) + ", "
                        + Util.quotarStr(indice) + ", "
                        + Util.parseSqlFloat(valor) + ", "
                        + Util.quotarStr(outro) + ")";

                s = transacao.createEddyStatement();
                s.executeUpdate(sql);
            }
        } catch (SQLException ex) {
            // Wrapped as unchecked so it reaches the catch of Exception in salvarIndice, which
            // shows an alert and returns false.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Removes the row only from the in-memory table; the stored row disappears when salvarIndices
     * next rewrites the set. Without a selection it alerts and changes nothing.
     */
    private void removerIndice() {
        if (tblIndice.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        mdlIndice.removeRow(tblIndice.getSelectedRow());
    }

    /**
     * Reads the header for this process's key, and only the first matching row is used. When no
     * row matches, id_indice stays 0 and the yes/no combo stays unselected.
     */
    private void preencherIndice() {
        try {
            String sql = "select e.ID_IND_AUD, e.INDICE\n"
                    + "from LICITACAO_IND_SYRIRIA E\n"
                    + "where e.ID_PROCESSO = " + chaveValor[0] + "\n"
                    + "and e.ID_MODALIDADE = " + chaveValor[1] + "\n"
                    + "and e.ID_EXERCICIO = " + chaveValor[2] + "\n"
                    + "and e.ID_ORGAO = " + chaveValor[3];

            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);

            if (rs.next()) {
                id_indice = rs.getInt("ID_IND_AUD");
                Valor indice = new Valor();
                indice.setValor(rs.getString("INDICE"));
                // JComboBox selects an existing item equal to this new Valor, so whether a match
                // is found depends on how Valor compares. Only the value is set here, not the
                // alias.
                cbIndiceEconomico.setSelectedItem(indice);
            }
        } catch (SQLException ex) {
            falhaCarga = true;
            Util.mensagemAlerta("Erro ao carregar os índices: " + ex.getMessage());
        }
    }

    /**
     * Public entry point for the owner to save. It returns false after an alert when a load
     * failed, when the yes/no choice is missing, or on any error. It returns true once the header
     * and all detail rows are written. Detail rows are saved whether the answer is "S" or "N".
     */
    public boolean salvarIndice() {
        try {
            if (falhaCarga) {
                Util.mensagemAlerta("Os índices não foram carregados corretamente. Reabra o cadastro.");
                return false;
            }
            if (cbIndiceEconomico.getSelectedIndex() == -1) {
                Util.mensagemAlerta("Informe se houve existencia de indice economico");
                return false;
            }
            String indice = (String) ((Valor) cbIndiceEconomico.getSelectedItem()).getValor();
            Statement s = transacao.createEddyStatement();
            // Looks for an existing header by the same four key columns to choose between update
            // and insert.
            String sql = "select e.ID_IND_AUD from LICITACAO_IND_SYRIRIA E\n"
                    + "where e.ID_PROCESSO = " + chaveValor[0] + "\n"
                    + "and e.ID_MODALIDADE = " + chaveValor[1] + "\n"
                    + "and e.ID_EXERCICIO = " + chaveValor[2] + "\n"
                    + "and e.ID_ORGAO = " + chaveValor[3];

            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            if (qry.next()) {
                // The update keeps the ID_IND_AUD already loaded into id_indice, which
                // salvarIndices then uses.
                sql = "update LICITACAO_IND_SYRIRIA set \n"
                        + "INDICE = " + Util.quotarStr(indice) + "\n"
                        + "where ID_PROCESSO = " + chaveValor[0] + "\n"
                        + "and ID_MODALIDADE = " + chaveValor[1] + "\n"
                        + "and ID_EXERCICIO = " + chaveValor[2] + "\n"
                        + "and ID_ORGAO = " + chaveValor[3];
                s.executeUpdate(sql);
            } else {
                // For a new header, gerarChave supplies ID_IND_AUD. It is stored in id_indice
                // before the insert so that the detail rows link to it.
                id_indice = acesso.gerarChave("LICITACAO_IND_SYRIRIA", "ID_IND_AUD", "");
                sql = "insert into LICITACAO_IND_SYRIRIA (ID_IND_AUD, ID_PROCESSO, ID_MODALIDADE,\n"
                        + "ID_EXERCICIO, ID_ORGAO, INDICE) values("
                        + id_indice + ", "
                        + chaveValor[0] + ", "
                        + chaveValor[1] + ", "
                        + chaveValor[2] + ", "
                        + chaveValor[3] + ", "
                        + Util.quotarStr(indice) + ")";
                s.executeUpdate(sql);
            }
            // Closes the statement behind the lookup query; the statement s used for the update or
            // insert is a separate one.
            qry.getStatement().close();
            // Runs only after the header exists, so every detail row gets a valid ID_IND_AUD.
            salvarIndices();
        } catch (Exception e) {
            e.printStackTrace();
            Util.mensagemAlerta("Erro ao salvar os índices: " + e.getMessage());
            return false;
        }
        return true;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnAdicionarIndice;
    private JComboBox cbIndice;
    private JComboBox cbIndiceEconomico;
    private JLabel jLabel182;
    private JLabel jLabel195;
    private JLabel jLabel197;
    private JLabel jLabel198;
    private JScrollPane jScrollPane8;
    private JLabel lbDescricao;
    public EddyLinkLabel lblRemoverIndice;
    private JPanel panelIndice;
    private JPanel pnlCorpoGlobal;
    private JPanel tabAtestado;
    private JTable tblIndice;
    private JTextField txtDescricao;
    private JTextField txtItem;
    private JTextField txtValor;
    // End of variables declaration//GEN-END:variables

}
