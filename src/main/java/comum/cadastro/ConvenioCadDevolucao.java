/*
 * Shows and edits a table of returned amounts for one agreement, each row holding an id, a
 * dd/MM/yyyy date, a note, a value and a reference, and saves them to CONTABIL_CONVENIO_DEVOLUCAO.
 * preencher loads the rows and the reference choices. The user then edits the table through the
 * mtp key model, whose hooks validate new rows and record removed ids. salvar writes the edits and
 * the deletions on the caller's connection. A model listener keeps txtTotal equal to the sum of
 * the Valor column. linhasNaoEditaveis holds the indexes of rows that fall in a closed accounting
 * month; those rows are read-only and salvar skips them.
 */
package comum.cadastro;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyConnection;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.tabela.ModeloTeclasPadrao;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class ConvenioCadDevolucao extends JPanel
{

    /**
     * Supplies the SGBD name, the login and helper SQL calls for all database work here.
     */
    private Acesso acesso;
    private String id_orgao;
    private ModeloTeclasPadrao mtp;
    /**
     * Ids of saved rows that the user removed. salvar deletes them from the table, and limpar
     * clears the list.
     */
    private ArrayList<Integer> itensRemovidos = new ArrayList<Integer>();
    private DefaultTableModel mdl;
    /**
     * Model row indexes, filled by preencher, whose date is in a closed month. isCellEditable
     * blocks every cell in these rows, and salvar skips them.
     */
    private HashSet<Integer> linhasNaoEditaveis = new HashSet<Integer>();
    /**
     * One combo box shared as the cell editor for column 4. preencher fills it, and on each call
     * it adds the agreement entry and the amendment entries again without clearing the old ones.
     */
    private JComboBox edtReferencia = new JComboBox();

    /**
     * initComponents must run first, because the model, the column editors and mtp all read
     * tblDevolucao.
     */
    ConvenioCadDevolucao(Acesso acesso, String id_orgao)
    {
        this.initComponents();

        // Any change to the model, including addRow and setRowCount, fires tableChanged and so
        // recomputes the total.
        this.mdl = (DefaultTableModel)this.tblDevolucao.getModel();
        this.mdl.addTableModelListener(new TableModelListener()
        {

            @Override
            public void tableChanged(TableModelEvent e)
            {
                calcularTotal();
            }
        });

        // Column 1 (Data) is edited through a mask editor, so a date is kept as text such as
        // "05/03/2024" and parsed later.
        Util.addOnColumnEddyFormattedEditor("##/##/####",
            this.tblDevolucao.getFont(), this.tblDevolucao.getColumnModel().getColumn(1));

        // Column 3 (Valor) gets a Double editor, which is why code elsewhere casts column 3 to
        // Double.
        Util.addOnColumnEddyDoubleEditor(this.tblDevolucao.getFont(), this.tblDevolucao.getColumnModel().getColumn(3));

        this.acesso = acesso;
        this.id_orgao = id_orgao;

        // The overrides below run before mtp adds or removes a row, and each return value decides
        // whether that action goes ahead.
        this.mtp = new ModeloTeclasPadrao(this.tblDevolucao)
        {

            @Override
            public boolean podeInserirNovaLinha(Vector vector)
            {
                // Column order is 0 id, 1 date text, 2 note, 3 Double value.
                String data = Util.extrairStr(vector.get(1)).trim(), observacao = Util.extrairStr(vector.get(2)).trim();

                Double valor = (Double)vector.get(3);
                Integer id = (Integer)vector.get(0);

                // When the row is fully blank, the insert is refused with no message, so an
                // untouched blank row does not trigger alerts.
                if (id == null && data.isEmpty() && observacao.isEmpty() && valor == null)
                {
                    return false;
                }

                // The date must be non-empty and valid for the current SGBD. Only then is the
                // closed-month test applied.
                if (!data.isEmpty() && Util.isDate(data, acesso.getSgbd()))
                {
                    // The closed-month test is skipped when the model's last row index is in
                    // linhasNaoEditaveis.
                    if (!linhasNaoEditaveis.contains(mdl.getRowCount() - 1))
                    {
                        Date dt = Util.parseBrStrToDate(data);
                        // For example, "15/07/2023" gives exercise 2023 and month 7, and those are
                        // passed to mesEncerradoContabil.
                        int id_exercicio = Util.getAno(dt), mes = Util.getMes(dt);
                        if (comum.Funcao.mesEncerradoContabil(acesso, id_orgao, id_exercicio, mes))
                        {
                            Util.mensagemAlerta("O mês digitado está encerrado");
                            return false;
                        }
                    }
                }
                else
                {
                    Util.mensagemAlerta("Digite uma data válida!");
                    return false;
                }

                if (observacao.isEmpty())
                {
                    Util.mensagemAlerta("Digite uma observação!");
                    return false;
                }

                // The value must be present and strictly positive, so 0.0 is refused just like
                // null.
                if (valor == null || valor <= 0)
                {
                    Util.mensagemAlerta("Digite um valor válido!");
                    return false;
                }

                return true;
            }

            @Override
            public boolean podeRemoverLinha(Vector vector)
            {
                // A row with an empty date skips the closed-month test and goes straight to
                // confirmation.
                String data = Util.extrairStr(vector.get(1)).trim();

                if (!data.isEmpty())
                {
                    Date dt = Util.parseBrStrToDate(data);
                    int id_exercicio = Util.getAno(dt), mes = Util.getMes(dt);
                    if (comum.Funcao.mesEncerradoContabil(acesso, id_orgao, id_exercicio, mes))
                    {
                        Util.mensagemAlerta("O mês está encerrado!");
                        return false;
                    }
                }

                if (Util.confirmado("Deseja remover a devolução selecionada?"))
                {
                    // When this is the only row, a blank row is added before it is removed, so the
                    // table still has one row to type into.
                    if (tblDevolucao.getRowCount() == 1)
                    {
                        mdl.addRow(new Vector());
                    }

                    // Only rows that were already saved carry an id. Rows never saved are dropped
                    // without any database delete.
                    Integer id = (Integer)vector.get(0);
                    if (id != null)
                    {
                        itensRemovidos.add(id);
                    }

                    return true;
                }

                return false;
            }
        };

    }

    /**
     * Sums column 3 across all rows and skips nulls. For example, 100.5, null and 20.0 give 120.5
     * in txtTotal.
     */
    void calcularTotal()
    {
        double total = 0;

        for (int i = 0; i < this.mdl.getRowCount(); i++)
        {
            Vector row = this.mdl.getDataVector().get(i);

            Double vl = (Double)row.get(3);

            if (vl != null)
            {
                total += vl;
            }
        }

        this.txtTotal.setValue(total);
    }

    /**
     * Resets the panel to a single blank row. The addRow fires the listener before txtTotal is set
     * to 0, and the removed ids and locked rows are forgotten.
     */
    void limpar()
    {
        this.itensRemovidos.clear();
        this.mdl.setRowCount(0);
        this.mdl.addRow(new Vector());
        this.txtTotal.setValue(0L);
        this.linhasNaoEditaveis.clear();
    }

    /**
     * Inserts or updates every editable valid row, then deletes the ids in itensRemovidos, and
     * commits all of it on c. A row that is incomplete or invalid is skipped without a message.
     */
    boolean salvar(String id_convenio, EddyConnection c)
    {
        try
        {
            // With IDENTITY_INSERT on, SQL Server accepts explicit values in the identity column
            // during this save.
            if (this.acesso.isSqlServer())
            {
                this.acesso.executarSQLDireto("SET IDENTITY_INSERT CONTABIL_CONVENIO_DEVOLUCAO ON", false);
            }
            String sql;

            for (int i = 0; i < this.mdl.getRowCount(); i++)
            {
                Vector vector = this.mdl.getDataVector().get(i);

                String data = Util.extrairStr(vector.get(1)).trim(), observacao = Util.extrairStr(vector.get(2)).trim();

                Double valor = (Double)vector.get(3);
                Integer id = (Integer)vector.get(0);
                if (observacao.length() > 499)
                {
                    Util.erro("O valor do campo observação, da devolução, excedeu o tamanho máximo!", "ao salvar devolução");
                }
                // Locked rows are never written, even when their cells hold valid data.
                if (!linhasNaoEditaveis.contains(i))
                {
                    if (!data.isEmpty() && Util.isDate(data, this.acesso.getSgbd())
                        && !observacao.isEmpty() && valor != null && valor > 0)
                    {
                        // Column 4 must hold the selected reference before a valid row can be
                        // saved. When it is missing, the whole save stops before commit and fails.
                        if (vector.get(4) == null)
                        {
                            Util.erro("Selecione uma devolução!", "ao salvar devolução");
                            return false;
                        }

                        Date dt = Util.parseBrStrToDate(data);
                        int id_exercicio = Util.getAno(dt), mes = Util.getMes(dt);

                        // Logins equal to one of these four exact strings bypass the closed-month
                        // test. Every other user has rows in closed months skipped.
                        if ((!this.acesso.getUsuario().equals("CONTABIL$FULANO"))
                            && (!this.acesso.getUsuario().equals("CONTABIL$SUPERVISOR"))
                            && (!this.acesso.getUsuario().equals("CONTABIL$ADMIN"))
                            && (!this.acesso.getUsuario().equals("CONTABIL$SUPORTE")))
                        {
                            // The check uses connection c here, while the insert hook uses acesso.
                            if (comum.Funcao.mesEncerradoContabil(c, id_orgao, id_exercicio, mes))
                            {
                                Util.mensagemAlerta("Devolução: " + observacao + "\nO mês está encerrado!");
                                // continue skips only this row. The other rows, the deletions and
                                // the commit still go ahead.
                                continue;
                            }
                        }

                        // Column 4 is cast to CampoValor, and its getCampo value is stored as
                        // CONVENIO_REFERENCIA.
                        String convenioReferencia = ((CampoValor)vector.get(4)).getCampo();

                        if (id == null)
                        {
                            // On SQL Server the id column is left out and the database generates
                            // it. On any other SGBD the id comes from the
                            // GEN_CONTABIL_CONVENIO_DEVOLUCAO generator and fills the seventh
                            // placeholder.
                            sql = "insert into CONTABIL_CONVENIO_DEVOLUCAO (ID_CONVENIO, ID_ORGAO, VL_DEVOLUCAO, DT_DEVOLUCAO, OBSERVACAO, CONVENIO_REFERENCIA"
                                + (this.acesso.getSgbd().equals("sqlserver") ? "" : ", ID_DEVOLUCAO") + ") values (?, ?, ?, ?, ?, ?"
                                + (this.acesso.getSgbd().equals("sqlserver") ? "" : ", ?") + ")";
                            if (!this.acesso.getSgbd().equals("sqlserver"))
                            {
                                id = Acesso.generatorFirebird(c, "GEN_CONTABIL_CONVENIO_DEVOLUCAO");
                            }
                        }
                        else
                        {
                            // For an update, the row's existing id binds to the seventh
                            // placeholder in the WHERE clause.
                            sql = "update CONTABIL_CONVENIO_DEVOLUCAO set ID_CONVENIO = ?, ID_ORGAO = ?, VL_DEVOLUCAO = ?, DT_DEVOLUCAO = ?, OBSERVACAO = ?, CONVENIO_REFERENCIA = ? where ID_DEVOLUCAO = ?"
                                ;
                        }
                        PreparedStatement ps = c.prepareStatement(sql);

                        ps.setString(1, id_convenio);
                        ps.setString(2, this.id_orgao);
                        ps.setDouble(3, valor);
                        // The dd/MM/yyyy text is parsed again and converted to java.sql.Date for
                        // the DT_DEVOLUCAO column.
                        ps.setDate(4, new java.sql.Date(Util.parseBrStrToDate(data).getTime()));
                        ps.setString(5, observacao);
                        ps.setString(6, convenioReferencia);
                        // on SQL Server the insert has no ID_DEVOLUCAO parameter
                        if (id != null)
                        {
                            ps.setInt(7, id);
                        }

                        ps.executeUpdate();
                        ps.close();
                    }
                }
            }

            // Deletions run after the inserts and updates and before the commit, so they are part
            // of the same transaction on c.
            for (int id : this.itensRemovidos)
            {
                sql = "delete from CONTABIL_CONVENIO_DEVOLUCAO where ID_DEVOLUCAO = " + id;
                Statement s = c.createEddyStatement();
                s.executeUpdate(sql);
                s.close();
            }

            // This method commits the connection c that it is given. It does not close it; on a
            // failure it returns false with c uncommitted, and the caller's close rolls c back.
            c.commit();

            // IDENTITY_INSERT is switched off only on the success path, after the commit.
            if (this.acesso.isSqlServer())
            {
                this.acesso.executarSQLDireto("SET IDENTITY_INSERT CONTABIL_CONVENIO_DEVOLUCAO OFF", false);
            }
            return true;
        }
        catch (SQLException ex)
        {
            // Any SQLException from a statement or from the commit ends the loop, shows the error
            // and returns false without committing.
            Util.erro("Falha ao salvar devolução.", ex);
            return false;
        }
    }

    /**
     * Uses its own transaction, closed in finally, to load both the reference choices and the
     * rows. SQL errors are reported through Util.erro rather than thrown.
     */
    void preencher(String id_convenio)
    {
        try
        {
            EddyConnection c = this.acesso.novaTransacao();

            //PREENCHE CONVENIO REFERENCIA
            edtReferencia.setFont(new Font("Dialog", 0, 11));
            // The first choice is the agreement itself, built from id_convenio.
            edtReferencia.addItem(new CampoValor("Convenio " + id_convenio, id_convenio));
            try
            {

                // Each amendment of this agreement in the same organ becomes a choice labelled
                // "Aditivo" plus its ID_ADITAMENTO, built together with its ID_CONVENIO.
                String sql = "SELECT A.ID_ADITAMENTO as ID_ADITIVO , ID_CONVENIO\n"
                    + "FROM CONTABIL_CONVENIO_ADIT A\n"
                    + "WHERE A.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "AND A.ID_CONVENIO = " + Util.quotarStr(id_convenio);

                ResultSet rs = c.createEddyStatement().executeQuery(sql);

                while (rs.next())
                {
                    edtReferencia.addItem(new CampoValor("Aditivo "
                        + rs.getString("ID_ADITIVO"), rs.getString("ID_CONVENIO")));
                }

                rs.getStatement().close();
                // Clearing the selection makes the editor start with no choice picked.
                edtReferencia.setSelectedIndex(-1);
            }
            catch (Exception e)
            {
                // A failure while loading references is reported here, and the rows are still
                // loaded.
                Util.erro("Falha ao preencher referência.", e);
            }
            TableColumn columnReferencia = this.tblDevolucao.getColumnModel().getColumn(4);
            columnReferencia.setCellEditor(new DefaultCellEditor(edtReferencia));

            // Clearing the data vector directly removes the old rows without firing a model event.
            // The addRow calls below then fire the listener, so the total is recomputed.
            this.mdl.getDataVector().clear();
            try
            {
                String sql = "select ID_DEVOLUCAO, DT_DEVOLUCAO, OBSERVACAO, VL_DEVOLUCAO, CONVENIO_REFERENCIA \n"
                    + "from CONTABIL_CONVENIO_DEVOLUCAO \n"
                    + "where ID_ORGAO = " + Util.quotarStr(this.id_orgao) + "\n"
                    + "and ID_CONVENIO = " + Util.quotarStr(id_convenio);

                ResultSet rs = c.createEddyStatement().executeQuery(sql);

                while (rs.next())
                {
                    Vector row = new Vector();

                    row.add(rs.getInt(1));
                    row.add(Util.parseSqlToBrDate(rs.getDate(2)));

                    // Year and month come from the stored DT_DEVOLUCAO and are used to decide
                    // whether the row is locked.
                    int id_exercicio = Util.getAno(rs.getDate(2)), mes = Util.getMes(rs.getDate(2));

                    if ((!this.acesso.getUsuario().equals("CONTABIL$FULANO"))
                        && (!this.acesso.getUsuario().equals("CONTABIL$SUPERVISOR"))
                        && (!this.acesso.getUsuario().equals("CONTABIL$ADMIN"))
                        && (!this.acesso.getUsuario().equals("CONTABIL$SUPORTE")))
                    {
                        if (comum.Funcao.mesEncerradoContabil(c, id_orgao, id_exercicio, mes))
                        {
                            // getRowCount is read before this row's addRow, so it equals the index
                            // the row is about to get. For example, with two rows already loaded,
                            // a locked third row is stored as index 2.
                            this.linhasNaoEditaveis.add(this.mdl.getRowCount());
                        }
                    }

                    row.add(rs.getString(3));
                    // getDouble returns 0.0 for a SQL NULL, so a missing value shows as 0.
                    row.add(rs.getDouble(4));

                    // When CONVENIO_REFERENCIA is null the row gets no fifth element. addRow pads
                    // it to the column count with null, so salvar will ask for a reference if the
                    // row is editable and valid.
                    if (rs.getString(5) != null)
                    {
                        // A stored reference is always shown with the "Convenio" label, even if it
                        // came from an amendment.
                        row.add(new CampoValor("Convenio " + rs.getString(5), rs.getString(5)));
                    }

                    this.mdl.addRow(row);
                }

                // An agreement with no saved rows still gets one blank row to type into.
                if (this.mdl.getRowCount() == 0)
                {
                    this.mdl.addRow(new Vector());
                }
            }
            finally
            {
                c.close();
            }
        }
        catch (SQLException ex)
        {
            Util.erro("Falha ao preencher devolucao.", ex);
        }
    }

    /**
     * Parses the formatted text of txtTotal back into a double, so the result matches what
     * calcularTotal last displayed.
     */
    double getTotalDevolucao()
    {
        return Util.parseBrStrToDouble(this.txtTotal.getText());
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JScrollPane jScrollPane1;
    public EddyLinkLabel lblInserir;
    public EddyLinkLabel lblRemover;
    private JTable tblDevolucao;
    /**
     * Package-private, and set only by calcularTotal and limpar.
     */
    EddyNumericField txtTotal;
    private JLabel jLabel42;
    // End of variables declaration//GEN-END:variables

    private void initComponents()
    {

        jScrollPane1 = new JScrollPane();
        tblDevolucao = new JTable();
        jLabel42 = new JLabel();
        txtTotal = new EddyNumericField();
        lblInserir = new EddyLinkLabel();
        lblRemover = new EddyLinkLabel();

        setBackground(new Color(255, 255, 255));

        tblDevolucao.setFont(new Font("Dialog", 0, 11)); // NOI18N
        tblDevolucao.setModel(new DefaultTableModel(new Object[][]
        {
            {null, null, null, null}
        }, new String[]
        {
            "Id.", "Data", "Observação", "Valor", "Referência"
        })
        {

            // Column 4 is declared as JComboBox, while the values stored in it are CampoValor
            // objects or null.
            Class[] types = new Class[]
            {
                Integer.class, String.class, String.class, Double.class, JComboBox.class
            };
            boolean[] canEdit = new boolean[]
            {
                false, true, true, true, true
            };

            @Override
            public Class getColumnClass(int columnIndex)
            {
                return types[columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                // A locked row is read-only in every column. Otherwise canEdit applies, so the Id
                // column is never editable.
                if (linhasNaoEditaveis.contains(rowIndex))
                {
                    return false;
                }
                return canEdit[columnIndex];
            }
        });
        jScrollPane1.setViewportView(tblDevolucao);
        // Column 4 keeps its default width.
        if (tblDevolucao.getColumnModel().getColumnCount() > 0)
        {
            tblDevolucao.getColumnModel().getColumn(0).setPreferredWidth(50);
            tblDevolucao.getColumnModel().getColumn(1).setPreferredWidth(100);
            tblDevolucao.getColumnModel().getColumn(2).setPreferredWidth(300);
            tblDevolucao.getColumnModel().getColumn(3).setPreferredWidth(130);
        }

        jLabel42.setFont(new Font("Dialog", 1, 11)); // NOI18N
        jLabel42.setForeground(new Color(102, 0, 0));
        jLabel42.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel42.setText("Total :");

        // Read-only, because txtTotal only reflects the sum of the rows.
        txtTotal.setEditable(false);
        txtTotal.setForeground(new Color(102, 0, 0));
        txtTotal.setFont(new Font("Dialog", 1, 11)); // NOI18N
        txtTotal.setName(""); // NOI18N

        lblInserir.setBackground(new Color(255, 255, 255));
        lblInserir.setIcon(new ImageIcon(getClass().getResource("/img/incluir_16.png"))); // NOI18N
        lblInserir.setText("Inserir");
        lblInserir.setFont(new Font("Dialog", 0, 11)); // NOI18N
        lblInserir.setName(""); // NOI18N
        lblInserir.setOpaque(false);
        lblInserir.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent evt)
            {
                lblInserirMouseClicked(evt);
            }
        });

        lblRemover.setBackground(new Color(255, 255, 255));
        lblRemover.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemover.setText("Remover");
        lblRemover.setFont(new Font("Dialog", 0, 11)); // NOI18N
        lblRemover.setName(""); // NOI18N
        lblRemover.setOpaque(false);
        lblRemover.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent evt)
            {
                lblRemoverMouseClicked(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(lblInserir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblRemover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel42)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtTotal, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 598, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 342, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel42)
                    .addComponent(txtTotal, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblInserir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblRemover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }

    /**
     * Passes the click to mtp, the key model built in the constructor.
     */
    private void lblInserirMouseClicked(MouseEvent evt)
    {
        this.mtp.invocarInserir();
    }

    /**
     * Passes the click to mtp, whose podeRemoverLinha override asks for confirmation and records
     * the removed id.
     */
    private void lblRemoverMouseClicked(MouseEvent evt)
    {
        this.mtp.invocarRemover();
    }
}
