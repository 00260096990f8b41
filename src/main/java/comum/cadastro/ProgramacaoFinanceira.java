/*
 * Edits twelve monthly percentages for one organ and exercise, either for expenses (TIPO D) or for
 * revenue (TIPO R), stored as one CONTABIL_PROGRAMACAO_FINANCEIRA row per month. The constructor
 * picks the type and title, and then exibir loads existing rows into the numeric fields, which it
 * finds by component name, the month number as text. Salvar & Fechar goes through months 1 to 12,
 * inserting or updating each row, and then fechar removes the panel from its parent and fires the
 * callback; Cancelar only closes.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.EddyDataSource;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.HotkeyPanel;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ProgramacaoFinanceira extends HotkeyPanel {
    /**
     * Notified after the panel removes itself, whether the user saved or cancelled; it may be
     * null.
     */
    private Callback callback;
    /**
     * Either D or R, set once in the constructor. It is part of the key in both the read filter
     * and the write filter, so expense and revenue percentages for the same organ, exercise and
     * month are kept as separate rows.
     */
    private String tipo;
    /**
     * Organ key, quoted into every query and written into the ID_ORGAO column.
     */
    private String id_orgao;
    private Acesso acesso;
    private int exercicio;
    /**
     * Title of the help page opened by the Ajuda link; it is chosen by the same despesa flag as
     * tipo.
     */
    private String urlAjuda;

    /**
     * Order matters here: initComponents must run first because lblTipo is set right after it, and
     * exibir must run last because its query reads acesso, exercicio, id_orgao and tipo.
     */
    public ProgramacaoFinanceira(Acesso acesso, Callback callback, boolean despesa, int exercicio, String id_orgao) {
        initComponents();
        this.acesso = acesso;
        this.callback = callback;
        this.exercicio = exercicio;
        this.id_orgao = id_orgao;
        if (despesa) {
            tipo = "D";
            lblTipo.setText("PERCENTUAIS MENSAIS - DESPESA");
            urlAjuda = "Percentuais para Fixação da Despesa";
        } else {
            tipo = "R";
            lblTipo.setText("PERCENTUAIS MENSAIS - RECEITA");
            urlAjuda = "Percentuais para Programação Financeira";
        }
        exibir();
    }

    /**
     * Fills the month fields from stored values. The query leaves out rows with MES outside 1 to
     * 12, and months without a row keep whatever the field held after initComponents. Each row's
     * MES text is compared with the name of every component in pnlCorpo. Only the twelve numeric
     * fields there are given names, so labels and buttons, whose names are null, are skipped. For
     * example, a row with MES 3 and VALOR 8.5 sets txtReceita2, named 3, to 8.5.
     */
    private void exibir() {
        String sql = "select VALOR, MES from CONTABIL_PROGRAMACAO_FINANCEIRA "
                + "where ID_ORGAO = " + Util.quotarStr(id_orgao) + ""
                + " and ID_EXERCICIO = " + exercicio
                + " and MES between 1 and 12 "
                + "and TIPO = " + Util.quotarStr(tipo);
        // Rows are read once, in the order the database returns them; a second row for the same
        // month would overwrite the field set by the first.
        EddyDataSource.Query qry = acesso.newQuery(sql);
        while (qry.next()) {
            String mes = qry.getString("MES");
            for (int i = 0; i < pnlCorpo.getComponentCount(); i++) {
                Component c = pnlCorpo.getComponent(i);
                // The cast is reached only for named components, and all of them are
                // EddyNumericField; column 1 is VALOR because of the select order.
                if (c.getName() != null && c.getName().equals(mes)) {
                    ((EddyNumericField) c).setValue(qry.getDouble(1));
                }
            }
        }
    }

    /**
     * Writes one month's percentage. It first counts the rows that match the key of organ,
     * exercise, month and type, then issues an insert when the count is 0 and otherwise an update
     * limited to that same key. A failed write shows an error with acesso's last message but does
     * not stop the caller, so the remaining months are still attempted.
     */
    private void salvar(byte mes, double valor) {
        // Column name and value pairs, in the form that montarInsert and montarUpdate take; the
        // update also rewrites the key columns with the values already in its where clause.
        List l = new ArrayList();
        String[] v = {"ID_ORGAO", Util.parseSqlStr(id_orgao)};
        l.add(v);
        v = new String[]{"ID_EXERCICIO", Util.parseSqlInt(exercicio)};
        l.add(v);
        v = new String[]{"MES", Util.parseSqlInt(mes)};
        l.add(v);
        v = new String[]{"VALOR", Util.parseSqlStr(valor)};
        l.add(v);
        v = new String[]{"TIPO", Util.parseSqlStr(tipo)};
        l.add(v);
        // Built once and used twice, for the existence count and as the update's filter, so both
        // use the identical key.
        String where = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " "
                + "and ID_EXERCICIO = " + exercicio + " "
                + "and MES = " + mes + " "
                + "and TIPO = " + Util.quotarStr(tipo);
        String sql = "select count(*) from CONTABIL_PROGRAMACAO_FINANCEIRA where " + where;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // A count query always returns exactly one row, so next is called once without checking
        // its result.
        qry.next();
        if (qry.getInt(1) == 0) {
            sql = Util.montarInsert(l, "CONTABIL_PROGRAMACAO_FINANCEIRA");
        } else {
            sql = Util.montarUpdate(l, "CONTABIL_PROGRAMACAO_FINANCEIRA", where);
        }

        if (!acesso.executarSQL(sql))
            Util.erro("Falha ao salvar programação financeira.", acesso.getUltimaMensagem());
    }

    /**
     * Saves all twelve months, not only the changed ones, so each save issues twelve count queries
     * and twelve writes. For each month i, it finds the field whose name is the text of i and
     * converts that field's displayed text back to a double; for example, month 7 maps to
     * txtReceita6. A byte counter is enough because the loop stops at 13, and it matches the byte
     * parameter of salvar.
     */
    private void salvar() {
        for (byte i = 1; i <= 12; i++) {
            String mes = i + "";
            for (int j = 0; j < pnlCorpo.getComponentCount(); j++) {
                Component c = pnlCorpo.getComponent(j);
                if (c.getName() != null && c.getName().equals(mes)) {
                    salvar(i, Util.parseBrStrToDouble(((EddyNumericField) c).getText()));
                }
            }
        }
    }

    /**
     * Removes the panel from whatever container holds it and only then runs the callback, so the
     * callback sees the panel already detached; a missing parent or callback is skipped.
     */
    private void fechar() {
        if (getParent() != null)
            getParent().remove(this);
        if (callback != null)
            callback.acao();
    }

    /**
     * Builds a three-part BorderLayout: a white title strip at the top holding lblTipo, a centre
     * body with the twelve month fields in two columns plus the buttons, and a bottom strip with
     * the Ajuda link. Each field shows four decimal places through the #,##0.0000 pattern and is
     * named with its month number, the name that exibir and salvar rely on.
     */
    private void initComponents() {
        pnlTopo = new JPanel();
        lblTipo = new JLabel();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        jLabel4 = new JLabel();
        txtReceita = new EddyNumericField();
        jLabel5 = new JLabel();
        txtReceita1 = new EddyNumericField();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        jLabel15 = new JLabel();
        jLabel16 = new JLabel();
        txtReceita2 = new EddyNumericField();
        txtReceita3 = new EddyNumericField();
        txtReceita4 = new EddyNumericField();
        txtReceita5 = new EddyNumericField();
        txtReceita6 = new EddyNumericField();
        txtReceita7 = new EddyNumericField();
        txtReceita8 = new EddyNumericField();
        txtReceita9 = new EddyNumericField();
        txtReceita10 = new EddyNumericField();
        txtReceita11 = new EddyNumericField();
        btnSalvar = new JButton();
        btnCancelar = new JButton();
        pnlBaixo = new JPanel();
        labAjuda1 = new EddyLinkLabel();

        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 53));

        lblTipo.setFont(new Font("SansSerif", 0, 24));
        lblTipo.setText("PERCENTUAIS MENSAIS");

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(40, 40, 40)
                .add(lblTipo)
                .addContainerGap(248, Short.MAX_VALUE))
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                .add(0, 21, Short.MAX_VALUE)
                .add(lblTipo))
        );

        add(pnlTopo, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setLayout(new BorderLayout());

        // Because pnlCorpo is not opaque, its own background colour is not painted and the white
        // pnlCentro behind it shows through.
        pnlCorpo.setBackground(new Color(250, 250, 250));
        pnlCorpo.setOpaque(false);

        jLabel4.setFont(new Font("Dialog", 0, 11));
        jLabel4.setText("Janeiro: (%)");

        txtReceita.setText("eddyNumericField1");
        txtReceita.setDecimalFormat("#,##0.0000");
        txtReceita.setFont(new Font("Dialog", 0, 12));
        txtReceita.setMaximumFractionDigits(4);
        // The name 1 ties this field to January; renaming any field breaks loading and saving for
        // that month.
        txtReceita.setName("1");

        jLabel5.setFont(new Font("Dialog", 0, 11));
        jLabel5.setText("Fevereiro: (%)");

        txtReceita1.setText("eddyNumericField1");
        txtReceita1.setDecimalFormat("#,##0.0000");
        txtReceita1.setFont(new Font("Dialog", 0, 12));
        txtReceita1.setMaximumFractionDigits(4);
        txtReceita1.setName("2");

        jLabel6.setFont(new Font("Dialog", 0, 11));
        jLabel6.setText("Março: (%)");

        jLabel7.setFont(new Font("Dialog", 0, 11));
        jLabel7.setText("Abril: (%)");

        jLabel9.setFont(new Font("Dialog", 0, 11));
        jLabel9.setText("Maio: (%)");

        jLabel10.setFont(new Font("Dialog", 0, 11));
        jLabel10.setText("Junho: (%)");

        jLabel11.setFont(new Font("Dialog", 0, 11));
        jLabel11.setText("Julho: (%)");

        jLabel12.setFont(new Font("Dialog", 0, 11));
        jLabel12.setText("Agosto: (%)");

        jLabel13.setFont(new Font("Dialog", 0, 11));
        jLabel13.setText("Setembro: (%)");

        // jLabel14 reads Novembro and jLabel15 reads Outubro. The vertical layout places jLabel15
        // beside the field named 10 and jLabel14 beside the field named 11, so each label still
        // sits next to its own month.
        jLabel14.setFont(new Font("Dialog", 0, 11));
        jLabel14.setText("Novembro: (%)");

        jLabel15.setFont(new Font("Dialog", 0, 11));
        jLabel15.setText("Outubro: (%)");

        jLabel16.setFont(new Font("Dialog", 0, 11));
        jLabel16.setText("Dezembro: (%)");

        txtReceita2.setText("eddyNumericField1");
        txtReceita2.setDecimalFormat("#,##0.0000");
        txtReceita2.setFont(new Font("Dialog", 0, 12));
        txtReceita2.setMaximumFractionDigits(4);
        txtReceita2.setName("3");

        txtReceita3.setText("eddyNumericField1");
        txtReceita3.setDecimalFormat("#,##0.0000");
        txtReceita3.setFont(new Font("Dialog", 0, 12));
        txtReceita3.setMaximumFractionDigits(4);
        txtReceita3.setName("4");

        txtReceita4.setText("eddyNumericField1");
        txtReceita4.setDecimalFormat("#,##0.0000");
        txtReceita4.setFont(new Font("Dialog", 0, 12));
        txtReceita4.setMaximumFractionDigits(4);
        txtReceita4.setName("5");

        txtReceita5.setText("eddyNumericField1");
        txtReceita5.setDecimalFormat("#,##0.0000");
        txtReceita5.setFont(new Font("Dialog", 0, 12));
        txtReceita5.setMaximumFractionDigits(4);
        txtReceita5.setName("6");

        txtReceita6.setDecimalFormat("#,##0.0000");
        txtReceita6.setFont(new Font("Dialog", 0, 12));
        txtReceita6.setMaximumFractionDigits(4);
        txtReceita6.setName("7");

        txtReceita7.setText("eddyNumericField1");
        txtReceita7.setDecimalFormat("#,##0.0000");
        txtReceita7.setFont(new Font("Dialog", 0, 12));
        txtReceita7.setMaximumFractionDigits(4);
        txtReceita7.setName("8");

        txtReceita8.setText("eddyNumericField1");
        txtReceita8.setDecimalFormat("#,##0.0000");
        txtReceita8.setFont(new Font("Dialog", 0, 12));
        txtReceita8.setMaximumFractionDigits(4);
        txtReceita8.setName("9");

        txtReceita9.setText("eddyNumericField1");
        txtReceita9.setDecimalFormat("#,##0.0000");
        txtReceita9.setFont(new Font("Dialog", 0, 12));
        txtReceita9.setMaximumFractionDigits(4);
        txtReceita9.setName("10");

        txtReceita10.setText("eddyNumericField1");
        txtReceita10.setDecimalFormat("#,##0.0000");
        txtReceita10.setFont(new Font("Dialog", 0, 12));
        txtReceita10.setMaximumFractionDigits(4);
        txtReceita10.setName("11");

        txtReceita11.setText("eddyNumericField1");
        txtReceita11.setDecimalFormat("#,##0.0000");
        txtReceita11.setFont(new Font("Dialog", 0, 12));
        txtReceita11.setMaximumFractionDigits(4);
        txtReceita11.setName("12");

        btnSalvar.setBackground(new Color(0, 153, 51));
        btnSalvar.setFont(new Font("Dialog", 1, 11));
        btnSalvar.setForeground(new Color(255, 255, 255));
        // Mnemonic F lets Alt+F trigger Salvar & Fechar, taking the F of Fechar.
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        // Mnemonic C triggers Cancelar, which closes without saving.
        btnCancelar.setMnemonic('C');
        btnCancelar.setLabel("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Horizontally, the January to June labels and fields form the left pair of columns and
        // July to December the right pair, 91 pixels apart. The fields are 123 pixels wide, and
        // the buttons share the left edge below.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(46, 46, 46)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(jLabel10)
                            .add(jLabel9)
                            .add(jLabel7)
                            .add(jLabel4)
                            .add(jLabel6)
                            .add(jLabel5))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                                .add(txtReceita, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(txtReceita1, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE))
                            .add(txtReceita2, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                            .add(txtReceita3, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                            .add(txtReceita4, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                            .add(txtReceita5, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE))
                        .add(91, 91, 91)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(jLabel12)
                            .add(jLabel11)
                            .add(jLabel15)
                            .add(jLabel13)
                            .add(jLabel16)
                            .add(jLabel14))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(txtReceita6, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                            .add(txtReceita7, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                            .add(txtReceita8, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                            .add(txtReceita9, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                            .add(txtReceita10, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                            .add(txtReceita11, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(btnSalvar)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(33, Short.MAX_VALUE))
        );
        // Vertically, each label and its field share a baseline row 32 pixels tall, both columns
        // start at the same top gap, and the buttons sit 50 pixels below the taller column.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtReceita, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel4))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtReceita1, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel5))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel6)
                            .add(txtReceita2, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel7)
                            .add(txtReceita3, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel9)
                            .add(txtReceita4, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel10)
                            .add(txtReceita5, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel11)
                            .add(txtReceita6, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel12)
                            .add(txtReceita7, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel13)
                            .add(txtReceita8, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel15)
                            .add(txtReceita9, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtReceita10, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel14))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtReceita11, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel16))))
                .add(50, 50, 50)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvar)
                    .add(btnCancelar))
                .addContainerGap(58, Short.MAX_VALUE))
        );

        pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

        add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        labAjuda1.setBackground(new Color(255, 255, 255));
        // The icon is loaded from the classpath; if the image is absent, getResource returns null
        // and the ImageIcon constructor throws while the panel is built.
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png")));
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new Font("Dialog", 0, 11));
        labAjuda1.setName("");
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        // The bottom strip pushes the Ajuda link to the right edge with a stretchable gap of at
        // least 509 pixels.
        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                .addContainerGap(509, Short.MAX_VALUE)
                .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(11, 11, 11)
                .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(15, Short.MAX_VALUE))
        );

        add(pnlBaixo, BorderLayout.SOUTH);
    }

    private void formFocusGained(FocusEvent evt) {
    }

    /**
     * Cancelling skips salvar, so nothing typed into the fields is written.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Saves before closing; fechar still runs when a month failed to save, after that month's
     * error message has been shown.
     */
    private void btnSalvarActionPerformed(ActionEvent evt) {
        salvar();
        fechar();
    }

    private void labAjuda1MouseClicked(MouseEvent evt) {
        // Opens the help page named by urlAjuda, so the expense and revenue screens lead to
        // different pages.
        Util.abrirURL("http://www2.vendor.example/helpwiki/index.php/Comum/" + urlAjuda);
    }
    private JButton btnCancelar;
    private JButton btnSalvar;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel9;
    public EddyLinkLabel labAjuda1;
    private JLabel lblTipo;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private JPanel pnlTopo;
    /**
     * Each field's month is the name set in initComponents, one more than its numeric suffix
     * (txtReceita is month 1 and txtReceita11 is month 12); the same fields serve both expenses
     * and revenue.
     */
    private EddyNumericField txtReceita;
    private EddyNumericField txtReceita1;
    private EddyNumericField txtReceita10;
    private EddyNumericField txtReceita11;
    private EddyNumericField txtReceita2;
    private EddyNumericField txtReceita3;
    private EddyNumericField txtReceita4;
    private EddyNumericField txtReceita5;
    private EddyNumericField txtReceita6;
    private EddyNumericField txtReceita7;
    private EddyNumericField txtReceita8;
    private EddyNumericField txtReceita9;
}
