/*
 * A Swing form records whether earlier-performance certificates are required for a bidding process
 * and keeps a table of the certificate entries, each tied to a lot. The four process keys in
 * chaveValor identify one header row in LICITACAO_ATESTADO_SYRIRIA, whose ID_ATESTADO_AUD keys the
 * detail rows in LICITACAO_ATESTADO. The constructor loads the header first and then its details,
 * so id_atestado is set before the detail query runs. Edits change only the in-memory tables until
 * the owner calls salvarAtestado. That call upserts the header and rewrites every detail row on
 * the shared transaction connection.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.EddyFormattedTextField;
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
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.DocumentFilter;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class AtestadoCad extends ModeloCadastro {

    /**
     * Four process keys, bound in this order by definirChaves: ID_PROCESSO, ID_MODALIDADE,
     * ID_EXERCICIO and ID_ORGAO.
     */
    private final String[] chaveValor;
    /**
     * Only stored and returned through the accessors; no code in this class calls it.
     */
    private Callback callback;
    private final Acesso acesso;
    /**
     * Every query and update runs on this connection, so the form's reads and writes take part in
     * the caller's transaction.
     */
    private final Connection transacao;
    /**
     * Model behind tblAtestado with five columns: lot code, description, percentage, notice item
     * and quantity. salvarAtestados reads those cells by index 0 to 4.
     */
    private EddyTableModel mdlAtestado;
    /**
     * Model behind tblLotes; column 0 holds the lot ORDEM and column 2 a Boolean include flag. It
     * stays null until preencherComboItens runs.
     */
    private EddyTableModel mdlLotes;
    /**
     * Key of the header row; it stays 0 until preencherAtestado finds a header or salvarAtestado
     * inserts one.
     */
    private int id_atestado;
    /**
     * Set when loading the header or the detail rows throws SQLException. salvarAtestado then
     * refuses to save, so a partly loaded table cannot overwrite the stored rows.
     */
    private boolean falhaCargaAtestados;
    private final PrestacaoContaCad prestacao;

    /**
     * Builds the form components and their layout.
     */
    private void initComponents() {

        pnlCorpoGlobal = new JPanel();
        tabAtestado = new JPanel();
        jLabel182 = new JLabel();
        cbAtestado = new JComboBox();
        panelAtestado = new JPanel();
        jLabel196 = new JLabel();
        txtPercentual = new JTextField();
        jLabel198 = new JLabel();
        txtQuantidade = new JTextField();
        jLabel197 = new JLabel();
        txtItem = new JTextField();
        jLabel183 = new JLabel();
        jLabel195 = new JLabel();
        txtDescricao = new EddyFormattedTextField();
        cbItensProcesso = new JComboBox();
        chkInserirMultiplos = new JCheckBox();
        scrollLotes = new JScrollPane();
        tblLotes = new JTable();
        btnAdicionarAtestado = new JButton();
        jScrollPane8 = new JScrollPane();
        tblAtestado = new JTable();
        chkSelecionarTodos = new JCheckBox();
        lblRemoverAtestado = new EddyLinkLabel();

        // Each time the form is shown, the owning PrestacaoContaCad is told through setAba(9).
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        setLayout(new BorderLayout());

        tabAtestado.setBackground(new Color(255, 255, 255));

        jLabel182.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel182.setText("Há exigência de atestados de desempenho anterior?");

        cbAtestado.setBackground(new Color(250, 250, 255));
        cbAtestado.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbAtestado.setForeground(new Color(0, 0, 102));
        cbAtestado.setName("TIPO_JULGAMENTO");
        cbAtestado.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbAtestadoActionPerformed(evt);
            }
        });

        panelAtestado.setBackground(new Color(255, 255, 255));

        jLabel196.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel196.setText("Percentual do objeto licitado:");

        txtPercentual.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtPercentual.setName("PRAZO_ENTREGA");
        txtPercentual.setPreferredSize(new Dimension(128, 21));

        jLabel198.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel198.setText("Quantidade do item:");

        txtQuantidade.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtQuantidade.setName("PRAZO_ENTREGA");
        txtQuantidade.setPreferredSize(new Dimension(128, 21));

        jLabel197.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel197.setText("Item do edital:");

        txtItem.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtItem.setName("PRAZO_ENTREGA");
        txtItem.setPreferredSize(new Dimension(128, 21));

        jLabel183.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel183.setText("Referente ao Lote:");

        jLabel195.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel195.setText("Descrição:");

        txtDescricao.setName("PRAZO_ENTREGA");

        cbItensProcesso.setBackground(new Color(250, 250, 255));
        cbItensProcesso.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbItensProcesso.setForeground(new Color(0, 0, 102));
        cbItensProcesso.setName("TIPO_JULGAMENTO");
        cbItensProcesso.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbItensProcessoActionPerformed(evt);
            }
        });

        chkInserirMultiplos.setBackground(new Color(255, 255, 255));
        chkInserirMultiplos.setText("Inserir múltiplos registros");
        chkInserirMultiplos.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkInserirMultiplosActionPerformed(evt);
            }
        });

        // The table starts with an empty EddyTableModel. iniciarTabelaLotes casts it back and adds
        // the columns, so the model must stay an EddyTableModel.
        tblLotes.setModel(new EddyTableModel());
        scrollLotes.setViewportView(tblLotes);

        btnAdicionarAtestado.setBackground(new Color(204, 204, 204));
        btnAdicionarAtestado.setFont(new Font("Dialog", 0, 11));
        btnAdicionarAtestado.setText("Adicionar");
        btnAdicionarAtestado.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAdicionarAtestadoActionPerformed(evt);
            }
        });

        jScrollPane8.setBackground(new Color(255, 255, 255));

        // Like tblLotes, this empty EddyTableModel is cast and given its columns later in
        // iniciarTabelaAtestado.
        tblAtestado.setModel(new EddyTableModel());
        jScrollPane8.setViewportView(tblAtestado);

        chkSelecionarTodos.setBackground(new Color(255, 255, 255));
        chkSelecionarTodos.setText("Selecionar todos");
        chkSelecionarTodos.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkSelecionarTodosActionPerformed(evt);
            }
        });

        lblRemoverAtestado.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png")));
        lblRemoverAtestado.setText("Remover");
        lblRemoverAtestado.setFont(new Font("Dialog", 0, 11));
        lblRemoverAtestado.setName("");
        lblRemoverAtestado.setOpaque(false);
        lblRemoverAtestado.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblRemoverAtestadoMouseClicked(evt);
            }
        });

        GroupLayout panelAtestadoLayout = new GroupLayout(panelAtestado);
        panelAtestado.setLayout(panelAtestadoLayout);
        panelAtestadoLayout.setHorizontalGroup(panelAtestadoLayout.createParallelGroup(GroupLayout.LEADING).add(panelAtestadoLayout.createSequentialGroup().add(panelAtestadoLayout.createParallelGroup(GroupLayout.LEADING).add(panelAtestadoLayout.createSequentialGroup().add(panelAtestadoLayout.createParallelGroup(GroupLayout.LEADING, false).add(panelAtestadoLayout.createSequentialGroup().add(chkInserirMultiplos).addPreferredGap(LayoutStyle.RELATED, -1, Short.MAX_VALUE).add(jLabel196).addPreferredGap(LayoutStyle.RELATED).add(txtPercentual, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel198).addPreferredGap(LayoutStyle.RELATED).add(txtQuantidade, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)).add(panelAtestadoLayout.createSequentialGroup().add(panelAtestadoLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel183).add(jLabel195)).addPreferredGap(LayoutStyle.RELATED).add(panelAtestadoLayout.createParallelGroup(GroupLayout.LEADING, false).add(txtDescricao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(panelAtestadoLayout.createSequentialGroup().add(cbItensProcesso, GroupLayout.PREFERRED_SIZE, 510, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel197).addPreferredGap(LayoutStyle.RELATED).add(txtItem, GroupLayout.PREFERRED_SIZE, 149, GroupLayout.PREFERRED_SIZE))))).add(0, 0, Short.MAX_VALUE)).add(panelAtestadoLayout.createSequentialGroup().add(btnAdicionarAtestado).addPreferredGap(LayoutStyle.RELATED, -1, Short.MAX_VALUE).add(chkSelecionarTodos)).add(jScrollPane8)
        .add(2, scrollLotes)
        .add(2, panelAtestadoLayout.createSequentialGroup().add(0, 0, Short.MAX_VALUE).add(lblRemoverAtestado, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        .addContainerGap()));
        panelAtestadoLayout.setVerticalGroup(panelAtestadoLayout.createParallelGroup(GroupLayout.LEADING).add(panelAtestadoLayout.createSequentialGroup().add(panelAtestadoLayout.createParallelGroup(GroupLayout.LEADING).add(panelAtestadoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtItem, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel197)).add(panelAtestadoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel183).add(cbItensProcesso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).addPreferredGap(LayoutStyle.RELATED).add(panelAtestadoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel195).add(txtDescricao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(panelAtestadoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel196).add(txtPercentual, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel198).add(txtQuantidade, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(chkInserirMultiplos)).addPreferredGap(LayoutStyle.RELATED).add(scrollLotes, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE).add(panelAtestadoLayout.createParallelGroup(GroupLayout.LEADING).add(panelAtestadoLayout.createSequentialGroup().addPreferredGap(LayoutStyle.RELATED).add(chkSelecionarTodos)).add(panelAtestadoLayout.createSequentialGroup().addPreferredGap(LayoutStyle.RELATED, 20, Short.MAX_VALUE).add(btnAdicionarAtestado))).addPreferredGap(LayoutStyle.RELATED).add(jScrollPane8, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE).add(2, 2, 2).add(lblRemoverAtestado, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));

        GroupLayout tabAtestadoLayout = new GroupLayout(tabAtestado);
        tabAtestado.setLayout(tabAtestadoLayout);
        tabAtestadoLayout.setHorizontalGroup(tabAtestadoLayout.createParallelGroup(GroupLayout.LEADING).add(tabAtestadoLayout.createSequentialGroup().addContainerGap().add(tabAtestadoLayout.createParallelGroup(GroupLayout.LEADING).add(panelAtestado, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(tabAtestadoLayout.createSequentialGroup().add(jLabel182).addPreferredGap(LayoutStyle.RELATED).add(cbAtestado, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE))).add(1123, 1123, 1123)));
        tabAtestadoLayout.setVerticalGroup(tabAtestadoLayout.createParallelGroup(GroupLayout.LEADING).add(tabAtestadoLayout.createSequentialGroup().addContainerGap().add(tabAtestadoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel182).add(cbAtestado, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(panelAtestado, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(504, Short.MAX_VALUE)));

        GroupLayout pnlCorpoGlobalLayout = new GroupLayout(pnlCorpoGlobal);
        pnlCorpoGlobal.setLayout(pnlCorpoGlobalLayout);
        pnlCorpoGlobalLayout.setHorizontalGroup(pnlCorpoGlobalLayout.createParallelGroup(GroupLayout.LEADING).add(tabAtestado, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
        pnlCorpoGlobalLayout.setVerticalGroup(pnlCorpoGlobalLayout.createParallelGroup(GroupLayout.LEADING).add(tabAtestado, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

        add(pnlCorpoGlobal, BorderLayout.CENTER);

    }

    private void cbAtestadoActionPerformed(ActionEvent evt) {
        // The index is -1 right after preencherSimNao clears the selection. It is also -1 when no
        // stored header was found, and in both cases the detail panel stays hidden.
        if (cbAtestado.getSelectedIndex() > -1) {
            // The Sim and Não entries carry "S" and "N" as their values, so the cast to String
            // holds for both of them.
            String valor = (String) ((Valor) cbAtestado.getSelectedItem()).getValor();
            // This listener also fires when preencherAtestado selects the stored value, so a
            // header saved as "S" opens the panel on load.
            panelAtestado.setVisible(valor.equals("S"));
        } else {
            panelAtestado.setVisible(false);
        }
    }

    private void lblRemoverAtestadoMouseClicked(MouseEvent evt) {
        removerAtestado();
    }

    private void btnAdicionarAtestadoActionPerformed(ActionEvent evt) {
        inserirAtestado();
    }

    private void formComponentShown(ComponentEvent evt) {
        prestacao.setAba(9);
    }

    private void cbItensProcessoActionPerformed(ActionEvent evt) {
    }

    private void chkInserirMultiplosActionPerformed(ActionEvent evt) {
        // The lots table and the select-all box matter only in multiple mode, so both follow the
        // check box. The revalidate lets the GroupLayout reflow the hidden or shown space.
        scrollLotes.setVisible(chkInserirMultiplos.isSelected());
        chkSelecionarTodos.setVisible(chkInserirMultiplos.isSelected());
        pnlCorpoGlobal.revalidate();
    }

    private void chkSelecionarTodosActionPerformed(ActionEvent evt) {
        selecionarTodos(chkSelecionarTodos.isSelected());
    }

    private JButton btnAdicionarAtestado;
    private JComboBox cbAtestado;
    private JComboBox cbItensProcesso;
    private JCheckBox chkInserirMultiplos;
    private JCheckBox chkSelecionarTodos;
    private JLabel jLabel182;
    private JLabel jLabel183;
    private JLabel jLabel195;
    private JLabel jLabel196;
    private JLabel jLabel197;
    private JLabel jLabel198;
    private JScrollPane jScrollPane8;
    public EddyLinkLabel lblRemoverAtestado;
    private JPanel panelAtestado;
    private JPanel pnlCorpoGlobal;
    private JScrollPane scrollLotes;
    private JPanel tabAtestado;
    private JTable tblAtestado;
    private JTable tblLotes;
    private EddyFormattedTextField txtDescricao;
    private JTextField txtItem;
    private JTextField txtPercentual;
    private JTextField txtQuantidade;

    /**
     * The order is required. Components must exist before they are filled, and preencherAtestado
     * must set id_atestado before iniciarTabelaAtestado queries the detail rows.
     * preencherComboItens builds mdlLotes, which inserirAtestado needs in multiple mode.
     */
    public AtestadoCad(Acesso acesso, Connection transacao, String chaves[], PrestacaoContaCad prestacao) {
        super(acesso);
        this.acesso = acesso;
        this.transacao = transacao;
        this.chaveValor = chaves;
        this.prestacao = prestacao;
        initComponents();
        // The panel, the lots table and select-all start hidden. They appear only through the Sim
        // choice or the multiple-insert check box.
        panelAtestado.setVisible(false);
        scrollLotes.setVisible(false);
        chkSelecionarTodos.setVisible(false);
        preencherSimNao();
        preencherAtestado();
        iniciarTabelaAtestado();
        preencherComboItens();
        AbstractDocument doc = (AbstractDocument) txtDescricao.getDocument();
        // The description text is limited to 100 characters by this filter.
        doc.setDocumentFilter(new DocumentSizeFilter(100));
    }

    /**
     * DocumentFilter that rejects any insert or replace that would push the document past
     * maxCharacters, and beeps instead.
     */
    class DocumentSizeFilter extends DocumentFilter {

        int maxCharacters;

        public DocumentSizeFilter(int maxChars) {
            maxCharacters = maxChars;
        }

        @Override
        public void insertString(DocumentFilter.FilterBypass fb, int offs, String str, AttributeSet atributos) {
            try {
                // The new length is the current length plus the inserted text. With 95 characters
                // present, a 10-character paste gives 105, which is over 100, so it is refused.
                if ((fb.getDocument().getLength() + str.length()) <= maxCharacters) {
                    super.insertString(fb, offs, str, atributos);
                } else {
                    Toolkit.getDefaultToolkit().beep();
                }
            } catch (Exception ex) {
                Util.mensagemErro("Erro ao verificar characteres");
            }
        }

        @Override
        public void replace(DocumentFilter.FilterBypass fb, int offs, int length, String str, AttributeSet atributos) {
            try {
                // Replaced characters are subtracted first. With 100 characters present, replacing
                // a 5-character selection with 5 new ones gives 100 + 5 - 5 = 100, which is
                // allowed.
                if ((fb.getDocument().getLength() + str.length() - length) <= maxCharacters) {
                    super.replace(fb, offs, length, str, atributos);
                } else {
                    Toolkit.getDefaultToolkit().beep();
                }
            } catch (Exception ex) {
                Util.mensagemErro("Erro ao verificar characteres");
            }
        }
    }

    /**
     * Fills the yes/no combo with "S" and "N" values and then clears the selection. No answer is
     * implied until the user or the stored header picks one.
     */
    private void preencherSimNao() {
        Valor v = new Valor();
        v.setAlias("Sim");
        v.setValor("S");
        cbAtestado.addItem(v);
        v = new Valor();
        v.setAlias("Não");
        v.setValor("N");
        cbAtestado.addItem(v);
        cbAtestado.setSelectedIndex(-1);
    }

    private void iniciarTabelaAtestado() {
        // The cast relies on initComponents having installed an EddyTableModel on tblAtestado.
        mdlAtestado = (EddyTableModel) tblAtestado.getModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Lote");
        c.setAlign(SwingConstants.LEFT);
        mdlAtestado.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Descrição");
        c.setAlign(SwingConstants.LEFT);
        mdlAtestado.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Percentual");
        c.setAlign(SwingConstants.LEFT);
        mdlAtestado.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Item do edital");
        c.setAlign(SwingConstants.LEFT);
        mdlAtestado.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Quantidade do item");
        c.setAlign(SwingConstants.LEFT);
        mdlAtestado.addColumn(c);

        EddyTableCellRenderer cr = new EddyTableCellRenderer();
        // The array needs one width per column. Adding a column to mdlAtestado without extending t
        // would index past its end in the loop below.
        int t[] = {100, 50, 50, 50, 50};
        for (int i = 0; i < tblAtestado.getColumnModel().getColumnCount(); i++) {
            tblAtestado.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblAtestado.getColumn(tblAtestado.getColumnName(i)).setPreferredWidth(t[i]);
        }
        // Loading happens only after the columns exist, because rows are filled by column index.
        preencherTabelaAtestado();
    }

    /**
     * Loads the stored detail rows for id_atestado into tblAtestado. It relies on
     * preencherAtestado having set id_atestado first; when no header exists the query runs with 0.
     * SQL errors are reported and block a later save, since the table may be partly filled.
     */
    private void preencherTabelaAtestado() {
        try {
            String sql = "select e.ID_PROCESSO_ITEM, e.ITEM_EDITAL, e.DESCRICAO, e.FOLHAS, "
                    + "\ne.PERCENTUAL, e.QUANTIDADE"
                    + "\nfrom LICITACAO_ATESTADO E"
                    + "\nwhere e.ID_ATESTADO_AUD = " + id_atestado;

            // With id_atestado still 0 the query matches only rows whose ID_ATESTADO_AUD is 0, and
            // the table is left empty when there are none.
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            while (rs.next()) {
                EddyTableModel.Row r = mdlAtestado.addRow();

                r.setCellData(0, rs.getString("ID_PROCESSO_ITEM"));
                r.setCellData(1, rs.getString("DESCRICAO"));
                // The stored number becomes display text through Util.parseSqlToBrFloat.
                // salvarAtestados later turns this same text back into a number with
                // Util.parseSqlFloat, so the table holds the same text form whether a row was
                // loaded or typed in.
                r.setCellData(2, Util.parseSqlToBrFloat(rs.getDouble("PERCENTUAL")));
                r.setCellData(3, rs.getString("ITEM_EDITAL"));
                r.setCellData(4, Util.parseSqlToBrFloat(rs.getDouble("QUANTIDADE")));
                mdlAtestado.fireTableDataChanged();
            }

        } catch (SQLException e) {
            e.printStackTrace();
            falhaCargaAtestados = true;
            Util.mensagemErro("Erro ao carregar os atestados");
        }
    }

    /**
     * Validates the form and appends rows to mdlAtestado only. Nothing reaches the database until
     * salvarAtestado runs.
     */
    private void inserirAtestado() {
        // Only the percentage and the quantity are required. The description and the notice item
        // may be blank and are stored as typed.
        if (txtPercentual.getText().trim().equals("") || txtQuantidade.getText().trim().equals("")) {
            Util.mensagemAlerta("Informe todos campos!");
            return;
        }

        // A lot must be chosen in the combo unless multiple mode is on. In that mode the lots come
        // from the checked rows of tblLotes instead.
        if (((Valor) cbAtestado.getSelectedItem()).getValor().equals("S") && cbItensProcesso.getSelectedIndex() == -1 && chkInserirMultiplos.isSelected() == false) {
            Util.mensagemAlerta("É necessário informar um item!");
            return;
        }

        // The same four values are copied into every row added by this call, including each row of
        // a multiple insert.
        String descricao = txtDescricao.getText().trim();
        String percentual = txtPercentual.getText().trim();
        String item_edital = txtItem.getText().trim();
        String quantidade = txtQuantidade.getText().trim();

        if (chkInserirMultiplos.isSelected() == false) {
            adicionaItemTabelaAtestado(descricao, percentual, item_edital, quantidade);

        } else {
            // one row per lot checked in the lots table
            for (int i = 0; i < mdlLotes.getRowCount(); i++) {

                // Column 2 holds the Boolean set in preencherComboItens and changed by the
                // check-box editor or selecionarTodos. If no row is checked, no row is added.
                if ((Boolean) mdlLotes.getRow(i).getCell(2).getData()) {

                    String ordem = mdlLotes.getRow(i).getCell(0).getData().toString();
                    Valor v = new Valor();
                    v.setValor(ordem);
                    // adicionaItemTabelaAtestado reads the lot from the combo, so the combo is
                    // pointed at each checked lot before the call. Whether the entry is found
                    // depends on how Valor compares with the combo items. The combo is left on the
                    // last checked lot.
                    cbItensProcesso.setSelectedItem(v);
                    adicionaItemTabelaAtestado(descricao, percentual, item_edital, quantidade);
                }
            }
        }

        mdlAtestado.fireTableDataChanged();

    }

    private void adicionaItemTabelaAtestado(String descricao, String percentual, String item_edital, String quantidade) {
        EddyTableModel.Row r = mdlAtestado.addRow();

        // Column 0 receives the combo value, the lot ORDEM as a string, not its display alias.
        r.setCellData(0, ((Valor) cbItensProcesso.getSelectedItem()).getValor().toString());
        r.setCellData(1, descricao);
        r.setCellData(2, percentual);
        r.setCellData(3, item_edital);
        r.setCellData(4, quantidade);

    }

    private void salvarAtestados() {
        try {

            // Saving replaces every child row of this atestado: all rows for id_atestado are
            // deleted, then the whole table is inserted again, so table order and content become
            // the stored state. If an insert fails afterwards, the exception is passed on to
            // salvarAtestado, which reports the failure and returns false.
            String sql = "delete from LICITACAO_ATESTADO "
                    + "\nwhere ID_ATESTADO_AUD = " + id_atestado;
            Statement s = transacao.createStatement();
            s.executeUpdate(sql);

            // The first generated key is used as is. If gerarChave returns 40, id_atest starts at
            // 39, and three rows get 40, 41 and 42 through the pre-increment below.
            int id_atest = acesso.gerarChave("LICITACAO_ATESTADO", "ID_ATESTADO", "") - 1;

            for (int i = 0; i < mdlAtestado.getRowCount(); i++) {
                EddyTableModel.Row r = mdlAtestado.getRow(i);

                // The lot code text in column 0 is parsed to an integer and bound as
                // ID_PROCESSO_ITEM.
                int id_item = Util.extrairInteiro(r.getCell(0).getData());
                String descricao = Util.extrairStr(r.getCell(1).getData());
                String percentual = Util.extrairStr(r.getCell(2).getData());
                String item_edital = Util.extrairStr(r.getCell(3).getData());
                String quantidade = Util.extrairStr(r.getCell(4).getData());

                sql = "insert into LICITACAO_ATESTADO (ID_ATESTADO, ID_ATESTADO_AUD, ITEM_EDITAL, DESCRICAO, PERCENTUAL, QUANTIDADE, ID_PROCESSO_ITEM)"
                        + " values(?, ?, ?, ?, ?, ?, ?)";

                PreparedStatement ps = transacao.prepareStatement(sql);
                ps.setInt(1, ++id_atest);
                // Every detail row points to the header key current at save time, which
                // salvarAtestado has already set.
                ps.setInt(2, id_atestado);
                ps.setString(3, item_edital);
                ps.setString(4, descricao);
                ps.setObject(5, Util.parseSqlFloat(percentual));
                ps.setObject(6, Util.parseSqlFloat(quantidade));
                ps.setInt(7, id_item);
                ps.executeUpdate();
                ps.close();

            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    /**
     * Removes a row from the table only. The stored rows change when salvarAtestado rewrites them
     * all.
     */
    private void removerAtestado() {
        if (tblAtestado.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }

        // Only the first selected row is removed, even when several rows are selected.
        mdlAtestado.removeRow(tblAtestado.getSelectedRow());
    }

    /**
     * Reads the header for the four process keys. It sets id_atestado and preselects the stored
     * yes/no answer. When no header exists, both stay as they were: 0 and no selection.
     */
    private void preencherAtestado() {
        try {
            String sql = "select e.ID_ATESTADO_AUD, e.ATESTADO"
                    + "\nfrom LICITACAO_ATESTADO_SYRIRIA E"
                    + "\nwhere e.ID_PROCESSO = ?"
                    + "\nand e.ID_MODALIDADE = ?"
                    + "\nand e.ID_EXERCICIO = ?"
                    + "\nand e.ID_ORGAO = ?";

            PreparedStatement ps = transacao.prepareStatement(sql);
            definirChaves(ps, 1);
            ResultSet rs = ps.executeQuery();
            // Only the first matching header is used; the rest of the code assumes one header per
            // key set.
            if (rs.next()) {

                id_atestado = rs.getInt("ID_ATESTADO_AUD");

                Valor proposta = new Valor();
                proposta.setValor(rs.getString("ATESTADO"));
                // A new Valor holding only the stored code is passed. The entry that gets selected
                // depends on Valor's equality against the Sim and Não entries.
                cbAtestado.setSelectedItem(proposta);
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
            // No message is shown here. The flag makes salvarAtestado report the failure when a
            // save is attempted.
            falhaCargaAtestados = true;
        }
    }

    /**
     * Upserts the single LICITACAO_ATESTADO_SYRIRIA header for the four keys and then rewrites its
     * detail rows. Returns false when Sim/Não was not chosen, the detail rows failed to load, or a
     * database failure occurred.
     */
    public boolean salvarAtestado() {
        try {

            // An unanswered yes/no stops the save before any database access.
            if (cbAtestado.getSelectedIndex() == -1) {
                Util.mensagemAlerta("Informe se houve existencia de atestado");
                return false;
            }

            // Saving after a failed load would delete the stored detail rows and replace them with
            // an incomplete table, so it is refused.
            if (falhaCargaAtestados) {
                Util.mensagemErro("Os atestados não foram carregados corretamente");
                return false;
            }

            String atestado = (String) ((Valor) cbAtestado.getSelectedItem()).getValor();

            String sql = "select e.ID_ATESTADO_AUD from LICITACAO_ATESTADO_SYRIRIA E"
                    + "\nwhere e.ID_PROCESSO = ?"
                    + "\nand e.ID_MODALIDADE = ?"
                    + "\nand e.ID_EXERCICIO = ?"
                    + "\nand e.ID_ORGAO = ?";

            PreparedStatement consulta = transacao.prepareStatement(sql);
            definirChaves(consulta, 1);
            ResultSet qry = consulta.executeQuery();
            // When a header exists only its answer is updated. id_atestado keeps the value read by
            // preencherAtestado, and the detail rewrite uses that value.
            if (qry.next()) {
                sql = "update LICITACAO_ATESTADO_SYRIRIA set "
                        + "\nATESTADO = ?"
                        + "\nwhere ID_PROCESSO = ?"
                        + "\nand ID_MODALIDADE = ?"
                        + "\nand ID_EXERCICIO = ?"
                        + "\nand ID_ORGAO = ?";

                PreparedStatement s = transacao.prepareStatement(sql);
                s.setString(1, atestado);
                // Keys start at parameter 2 because ATESTADO takes parameter 1.
                definirChaves(s, 2);
                s.executeUpdate();
                s.close();

            } else {
                // A new header takes a generated key. It is kept in id_atestado, so
                // salvarAtestados and later saves in the same form refer to it.
                id_atestado = acesso.gerarChave("LICITACAO_ATESTADO_SYRIRIA", "ID_ATESTADO_AUD", "");

                sql = "insert into LICITACAO_ATESTADO_SYRIRIA (ID_ATESTADO_AUD, ID_PROCESSO, ID_MODALIDADE,"
                        + "\nID_EXERCICIO, ID_ORGAO, ATESTADO) values(?, ?, ?, ?, ?, ?)";
                PreparedStatement s = transacao.prepareStatement(sql);
                s.setInt(1, id_atestado);
                // Keys fill parameters 2 to 5, which leaves parameter 6 for ATESTADO in the column
                // order of the insert.
                definirChaves(s, 2);
                s.setString(6, atestado);
                s.executeUpdate();
                s.close();
            }
            // Only the lookup's statement is closed here. The update and insert statements were
            // already closed in their branches.
            qry.getStatement().close();

            // Runs only after the header step succeeded, so detail rows use the current
            // id_atestado.
            salvarAtestados();

        } catch (Exception e) {
            // Any failure is caught here, including the RuntimeException that wraps a SQLException
            // from salvarAtestados. The caller gets false after the message.
            e.printStackTrace();
            Util.mensagemErro("Erro ao salvar o atestado");
            return false;
        }

        return true;
    }

    /**
     * Builds the three lot columns. Column 2 gets Boolean's default renderer and editor so it
     * shows as an editable check box.
     */
    private void iniciarTabelaLotes() {
        mdlLotes = (EddyTableModel) tblLotes.getModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Lote");
        c.setAlign(SwingConstants.LEFT);
        mdlLotes.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Descrição");
        c.setAlign(SwingConstants.LEFT);
        mdlLotes.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Incluir");
        c.setAlign(SwingConstants.LEFT);
        mdlLotes.addColumn(c);

        EddyTableCellRenderer cr = new EddyTableCellRenderer();
        // One width per column, matching the three columns added above.
        int t[] = {100, 100, 100};
        for (int i = 0; i < tblLotes.getColumnModel().getColumnCount(); i++) {
            tblLotes.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblLotes.getColumn(tblLotes.getColumnName(i)).setPreferredWidth(t[i]);
        }

        tblLotes.getColumnModel().getColumn(2).setCellRenderer(tblLotes.getDefaultRenderer(Boolean.class));
        tblLotes.getColumnModel().getColumn(2).setCellEditor(tblLotes.getDefaultEditor(Boolean.class));
    }

    /**
     * Fills the lot combo and the lots table from the same result rows, so combo entry i and table
     * row i describe the same ORDEM. It calls iniciarTabelaLotes first, so the columns exist
     * before any row is added.
     */
    public void preencherComboItens() {
        iniciarTabelaLotes();
        // DISTINCT on ORDEM and DESCRICAO lists each lot once, even when the process has several
        // items with the same pair.
        String sql = "SELECT DISTINCT ORDEM, DESCRICAO FROM LICITACAO_PROCESSO_ITEM WHERE "
                + "ID_PROCESSO = ? "
                + "AND ID_MODALIDADE = ? "
                + "AND ID_EXERCICIO = ? "
                + "AND ID_ORGAO = ?";
        try {
            PreparedStatement ps = transacao.prepareStatement(sql);
            definirChaves(ps, 1);
            ResultSet rs = ps.executeQuery();

            while (rs.next()) {
                Valor v = new Valor();
                // The alias shows "ORDEM-DESCRICAO" in the combo, while the value keeps only
                // ORDEM, and that value is what detail rows store.
                v.setAlias(rs.getString("ORDEM") + "-" + rs.getString("DESCRICAO"));
                v.setValor(rs.getString("ORDEM"));
                cbItensProcesso.addItem(v);

                EddyTableModel.Row r = mdlLotes.addRow();
                r.setCellData(0, rs.getString("ORDEM"));
                r.setCellData(1, rs.getString("DESCRICAO"));
                // Every lot starts unchecked, and its include cell is made editable so the user
                // can tick it.
                r.setCellData(2, false);
                r.getCell(2).setEditable(true);

            }

            mdlLotes.fireTableDataChanged();
            // The selection is cleared so no lot is chosen until the user picks one.
            cbItensProcesso.setSelectedIndex(-1);

        } catch (Exception ex) {
            Util.mensagemErro("Erro ao preencher o combo 'Referente ao Lote:'");
            ex.printStackTrace();
        }

    }

    /**
     * Binds the four process keys to consecutive parameters from inicio. With inicio 1 they fill 1
     * to 4, and with inicio 2 they fill 2 to 5. Each key passes through Conversao.deLiteral before
     * binding.
     */
    private void definirChaves(PreparedStatement ps, int inicio) throws SQLException {
        for (int i = 0; i < 4; i++) {
            ps.setString(inicio + i, eddydata.sql.Conversao.deLiteral(chaveValor[i]));
        }
    }

    /**
     * Sets the include flag of every lot row to the given value, then refreshes the table so the
     * check boxes repaint.
     */
    private void selecionarTodos(boolean selecionar) {
        for (int i = 0; i < mdlLotes.getRowCount(); i++) {
            mdlLotes.getRow(i).getCell(2).setData(selecionar);
        }

        mdlLotes.fireTableDataChanged();

    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

}
