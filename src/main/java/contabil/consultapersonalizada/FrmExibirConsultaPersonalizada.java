/*
 * Shows a user-defined query as a window with one filter panel per search parameter, a results
 * table and a print preview. The query definition comes either from a CONSULTA_PERSONALIZADA row,
 * whose CONFIG_XML is deserialized with XStream, or from an object handed in directly.
 * criarFiltros builds the panels and records them in mapParams. On Consultar, executar reads each
 * panel's value, writes it as SQL literal text into the query's placeholders along with the fixed
 * exercise, organ, month and login values, and runs the result on a read-only transaction that is
 * then rolled back. The rows fill a table model rebuilt by prepararTabela. imprimir turns those
 * same rows into a DynamicJasper report headed by the organ's name and logo, relying on table
 * column order matching the display fields' order.
 */
package contabil.consultapersonalizada;

import ar.com.fdvs.dj.core.DynamicJasperHelper;
import ar.com.fdvs.dj.core.layout.ClassicLayoutManager;
import ar.com.fdvs.dj.core.layout.HorizontalBandAlignment;
import ar.com.fdvs.dj.domain.AutoText;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.FastReportBuilder;

import com.thoughtworks.xstream.XStream;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import contabil.consultapersonalizada.xml.CampoExibicao;
import contabil.consultapersonalizada.xml.Consulta;
import contabil.consultapersonalizada.xml.DominioCampo;
import contabil.consultapersonalizada.xml.ParametroBusca;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Esta classe fica responsável por exibir uma consulta personalizada para o usuário.
 */
public class FrmExibirConsultaPersonalizada extends javax.swing.JFrame {

    /**
     * Definition that drives everything here: its search parameters become filter panels, its
     * display fields become table and report columns, and its SQL text is the query run.
     */
    private Consulta consulta;
    private Acesso acesso;
    /**
     * Filled by criarFiltros and read by executar with the same ParametroBusca objects iterated
     * from consulta, so each parameter finds the panel that holds its typed value.
     */
    private Map<ParametroBusca, ParametroAcessoInterf> mapParams = new HashMap<ParametroBusca, ParametroAcessoInterf>();
    private String nome;
    /**
     * Written by the query thread with the elapsed whole seconds followed by either a success note
     * or the exception message.
     */
    String log;
    /**
     * Run from formWindowClosing when the user closes the window; stays null unless setCallback
     * was called.
     */
    private Callback callback;
    /**
     * This field and the following context values are substituted into :ID_EXERCICIO, :ID_ORGAO,
     * :MES and :LOGIN. idOrgao also picks the organ row for the report header, and login becomes
     * the logo temp file's suffix.
     */
    private int idExercicio;
    private String idAplicativo;
    private String idOrgao;
    private String login;
    private int mes;
    /**
     * Printed as left-aligned footer text on every report page.
     */
    private String rodape;

    /**
     * Contrutor desta classe. Nele uma consulta é construida, cada parâmetro é exibido e uma tabela fica pronta para receber dados.
     *
     * @param acesso o objeto acesso para conexão a base de dados.
     * @param id_consulta o ID da consulta a ser exibida.
     */
    public FrmExibirConsultaPersonalizada(java.awt.Window parent, Acesso acesso, int id_consulta, int idExercicio, String idAplicativo, String login, int mes, String rodape, String idOrgao) {
        this.acesso = acesso;
        this.idExercicio = idExercicio;
        this.idAplicativo = idAplicativo;
        this.login = login;
        this.mes = mes;
        this.rodape = rodape;
        this.idOrgao = idOrgao;
        // Must run before setTitle and criarFiltros: it creates pnlFiltro and sets the base title
        // "Consulta Personalizada - " to which the query name is appended.
        initComponents();
        String sql = "select NOME, CONFIG_XML \n" +
                          "from CONSULTA_PERSONALIZADA \n" +
                          "where ID_CONSULTA = " + id_consulta;
        // Only the first row is used. If no row has this ID, v.get(0) throws and the window is
        // never built.
        Vector<Object[]>v = acesso.getVector(sql);
        this.nome = v.get(0)[0].toString();
        String xml = v.get(0)[1].toString();
        XStream x = new XStream();
        // Registers the xml package and its subpackages as allowed types so the Consulta object
        // graph in CONFIG_XML can be deserialized.
        x.allowTypesByWildcard(new String[] { "contabil.consultapersonalizada.xml.**" });
        Consulta con = (Consulta)x.fromXML(xml);
        this.consulta = con;
        setTitle(getTitle() + nome);
        setLocationRelativeTo(parent);
        criarFiltros();
    }

    
    /**
     * Same build sequence as the ID constructor, but for a definition already in memory, so
     * nothing is read from the database.
     */
    public FrmExibirConsultaPersonalizada(java.awt.Window parent, Acesso acesso, Consulta consulta, String nome, int idExercicio, String idAplicativo, String login, int mes, String rodape, String idOrgao) {
        this.consulta = consulta;
        this.acesso = acesso;
        this.nome = nome;
        this.idExercicio = idExercicio;
        this.idAplicativo = idAplicativo;
        this.login = login;
        this.mes = mes;
        this.rodape = rodape;
        this.idOrgao = idOrgao;
        initComponents();
        setTitle(getTitle() + nome);
        setLocationRelativeTo(parent);
        criarFiltros();
    }

    /**
     * Método para construção dos filtros da consulta. 
     */
    private void criarFiltros() {
        // Parameters are handled in definition order, and BoxLayout stacks their panels top to
        // bottom in that same order.
        for (ParametroBusca param : consulta.getParametrosBusca()) {
            ParametroAcessoInterf parametroAcesso;
            JPanel pan;
            switch (param.getDominioCampo()) {
                case data:
                    pan = (JPanel) (parametroAcesso = new PnlData());
                    break;
                case formatado:
                    pan = (JPanel) (parametroAcesso = new PnlFormatado(param.getFormatacao()));
                    break;
                case fracionario:
                    pan = (JPanel) (parametroAcesso = new PnlFracionario());
                    break;
                case horario:
                    pan = (JPanel) (parametroAcesso = new PnlHorario());
                    break;
                case inteiro:
                    pan = (JPanel) (parametroAcesso = new PnlInteiro());
                    break;
                // Any domain not matched above, including string, gets a free-text panel, and
                // executar later quotes its value as a string literal.
                default:
                    pan = (JPanel) (parametroAcesso = new PnlString());
            }
            String exibicao = param.getExibicao().trim();
            // A blank label aborts the whole window: the user is alerted and the frame is
            // disposed, even though panels for earlier parameters were already added.
            if(exibicao.isEmpty()) {
                Util.mensagemAlerta("Verifique os parâmetros da consulta");
                setVisible(false);
                dispose();
                return;
            }
            // Guarantees a trailing colon, e.g. "Data inicial" becomes "Data inicial:", while
            // "Mês:" is left as is.
            if(!exibicao.substring(exibicao.length() - 1, exibicao.length()).equals(":")) {
                exibicao += ":";
            }
            parametroAcesso.setExibicao(exibicao);
            mapParams.put(param, parametroAcesso);
            pnlFiltro.add(pan);
        }
    }

    /**
     * Aqui a tabela é montada, com seus tipos de colunas, tamanho e também sua formatação.
     */
    private void prepararTabela() {
        Object[] colunas;
        // Column headers are the display labels, in the order of getCamposExibicao, which is the
        // order executar fills each row.
        colunas = new Object[consulta.getCamposExibicao().size()];
        for (int i = 0; i < consulta.getCamposExibicao().size(); i++) {
            CampoExibicao c = consulta.getCamposExibicao().get(i);
            colunas[i] = c.getExibicao();
        }
        // A fresh model with zero rows replaces the previous one, so every run starts empty.
        // Overriding getColumnClass lets JTable choose renderers by each field's domain class.
        DefaultTableModel mdl = new DefaultTableModel(colunas, 0) {

            @Override
            public Class getColumnClass(int columnIndex) {
                return consulta.getCamposExibicao().get(columnIndex).getDominioCampo().getClasseCorrespondente();
            }
        };
        jTable1.setModel(mdl);
        //formatando campos
        for(int i = 0; i < consulta.getCamposExibicao().size(); i++) {
            if(consulta.getCamposExibicao().get(i).getDominioCampo() == DominioCampo.fracionario) {
                Util.addOnColumnEddyDoubleEditor(jTable1.getFont(), jTable1.getColumnModel().getColumn(i));
            }
            // Fields without tamanho keep JTable's default column width.
            if(consulta.getCamposExibicao().get(i).getTamanho() != null) {
                TableColumn column = jTable1.getColumnModel().getColumn(i);
                column.setPreferredWidth(consulta.getCamposExibicao().get(i).getTamanho().intValue());
            }
        }
    }
    
    /**
     * métodos para execução da consulta. Deve ser executado em um Thread a parte para evitar congelamento da tela.
     * 
     * @throws SQLException 
     */
    private void executar() throws SQLException {
        // Rebuilds the model first so rows from a previous run are discarded before new ones
        // arrive.
        prepararTabela();
        // Disabled until the finally block below, so the query cannot be started twice at once; it
        // is re-enabled even when the query fails.
        jButton1.setEnabled(false);
        Connection c = acesso.novaTransacao();
        try {
            // The connection is read-only with autocommit off, and the finally block rolls back,
            // so nothing the query text does is kept.
            c.setReadOnly(true);
            c.setAutoCommit(false);
            String sql = consulta.getSql();
            // Turns each panel's value into SQL literal text for its type. A date panel, for
            // example, is formatted by parseSqlDate for the current database.
            for(ParametroBusca p: consulta.getParametrosBusca()) {
                ParametroAcessoInterf pan = mapParams.get(p);
                String value;
                if(pan instanceof PnlData) {
                    value = Util.parseSqlDate(pan.getValue(), acesso.getSgbd());
                } else if( pan instanceof PnlHorario) {
                    value = Util.parseSqlTimestamp(pan.getValue());
                } else if( (pan instanceof PnlString) || (pan instanceof PnlFormatado)) {
                    value = (String)pan.getValue();
                    if(pan instanceof PnlFormatado) {
                        // Formatted values are unmasked with the parameter's own formatacao before
                        // quoting, so the SQL compares the raw characters and not the mask.
                        value = componente.Util.desmascarar(p.getFormatacao(), value);
                    }
                    value = componente.Util.quotarStr(value);
                } else if (pan instanceof PnlFracionario) {
                    value = Util.parseSqlFloat(pan.getValue());
                } else if (pan instanceof PnlInteiro) {
                    value = Util.parseSqlInt(pan.getValue());
                } else {
                    value = String.valueOf(pan.getValue());
                }
                // Every ":NAME" occurrence is replaced as text, so a name that begins another
                // parameter's name also matches inside it. quoteReplacement keeps any $ or \ in
                // the value literal instead of being read as group references.
                sql = sql.replaceAll(":" + p.getParametro(), value == null ? value : Matcher.quoteReplacement(value));
            }
            // Context placeholders are replaced after the user parameters, using the values given
            // to the constructor.
            sql = sql.replaceAll(":ID_EXERCICIO", Util.parseSqlInt(idExercicio));
            sql = sql.replaceAll(":ID_ORGAO", Util.parseSqlStr(idOrgao));
            sql = sql.replaceAll(":MES", Util.parseSqlInt(mes));
            sql = sql.replaceAll(":LOGIN", Util.parseSqlStr(login));
            // On sqlserver, current_date in the query text is rewritten to CURRENT_TIMESTAMP.
            if(acesso.getSgbd().equals("sqlserver")) {
                sql = sql.replaceAll("current_date", "CURRENT_TIMESTAMP");
            }
            // The SQL is complete text at this point; the statement has no bind parameters.
            ResultSet rs = c.prepareStatement(sql).executeQuery();
            DefaultTableModel mdl = (DefaultTableModel)jTable1.getModel();
            while(rs.next()) {
                Vector v = new Vector();
                // Each row Vector follows getCamposExibicao order, and imprimir later indexes it
                // by that order through mapaColunas.
                for(CampoExibicao c1: consulta.getCamposExibicao()) {
                    switch(c1.getDominioCampo()) {
                        case data:
                            // Dates and timestamps go into the table as Brazilian-format text from
                            // the Util helpers.
                            v.add(Util.parseSqlToBrDate(rs.getDate(c1.getAlias())));
                            break;
                        case horario:
                            v.add(Util.parseSqlToBrTimestamp(rs.getTimestamp(c1.getAlias())));
                            break;
                        case fracionario:
                            // getDouble returns 0 for SQL NULL, so an empty fractional value is
                            // shown as 0.
                            v.add(Double.valueOf(rs.getDouble(c1.getAlias())));
                            break;
                        case formatado:
                            // With no formatacao, the mask "*" is passed to mascarar.
                            v.add(componente.Util.mascarar(c1.getFormatacao() == null ? "*": c1.getFormatacao(), rs.getString(c1.getAlias())));
                            break;
                        case string:
                            v.add(rs.getString(c1.getAlias()));
                            break;
                        default:
                            v.add(rs.getObject(c1.getAlias()));
                    }
                }
                mdl.addRow(v);
            }
        } finally {
            // Rolled back even after success, then closed, so the separate transaction from
            // novaTransacao never outlives the call.
            c.rollback();
            c.close();
            jButton1.setEnabled(true);
        }
    }

    /**
     * Método wrapper para execução da consulta. Ele chama o método executar() e trata todas as exceções.
     * 
     * @see #executar()
     */
    private void consultar() {
        // Indeterminate progress, because the row count is unknown until the query finishes.
        final DlgProgresso dlg = new DlgProgresso(this);
        dlg.getLabel().setText("Executando SQL...");
        dlg.setIndeterminado(true);
        final Thread thread = new Thread() {

            @Override
            public void run() {
                try {
                    String tempo = "Tempo de execução: ";
                    try {
                        long inicio = System.currentTimeMillis();
                        try {
                            executar();
                        } finally {
                            // Appended in a finally so the timing is kept even when executar
                            // throws. Integer division truncates, e.g. 2500 ms becomes "2s".
                            tempo += ((System.currentTimeMillis() - inicio) / 1000) + "s\n---\n";
                        }
                        log = tempo + " Sem erros na execução.";
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        log = tempo + ex.getMessage();
                        componente.Util.mensagemErro(ex.getMessage());
                    }
                } finally {
                    // The dialog is disposed on every path, including errors.
                    dlg.dispose();
                }
            }
        };
        dlg.addWindowFocusListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                thread.stop();
                throw new RuntimeException("Fechamento cancelado.");
            }
        });
        // Started before the dialog is shown, so the work is already running and disposes the
        // dialog itself when it ends.
        thread.start();
        dlg.setVisible(true);
    }

    /**
     * Package-private: lets code in this package react when the user closes the window.
     */
    void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Método para montar um relatório baseado na consulta exibida. Cria um relatório JasperReports e abre um JasperViewer.
     */
    private void imprimir() {
        // An empty table produces only an informational message and no report.
        if (jTable1.getRowCount() == 0) {
            componente.Util.mensagemInformacao("Nada para imprimir!");
            return;
        }
        final DlgProgresso dlg = new DlgProgresso(this);
        dlg.setRedesenharNoProgresso(false);
        // Determinate progress, advanced once per row as the data source is read.
        dlg.setIndeterminado(false);
        final Thread thread = new Thread() {

            @Override
            public void run() {
                try {
                    JasperPrint jp;
                    try {
                        dlg.getLabel().setText("Gerando relatório...");
                        Map<String, Integer> mapaColunas = new HashMap<String, Integer>();
                        int i = 0;
                        FastReportBuilder drb = new FastReportBuilder();
                        drb.setReportLocale(new Locale("pt", "BR"));
                        // The logo is written to a temp file because addImageBanner takes a path;
                        // login only supplies the file name suffix.
                        File fLogo = File.createTempFile("logo", login);
                        // Without an idOrgao, there is no WHERE clause and only the first returned
                        // organ row is used for the name and brasão.
                        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO " 
                                + (idOrgao != null && !idOrgao.isEmpty() ? "WHERE ID_ORGAO = " + componente.Util.quotarStr(idOrgao) : "");
                        ResultSet qry = acesso.getEddyConexao().createEddyStatement().executeQuery(sql);
                        qry.next();                        
                        byte[] bytes = qry.getBytes(2);
                        String orgao = qry.getString(1);
                        qry.getStatement().close();
                        
                        FileOutputStream fos = new FileOutputStream(fLogo);
                        // A null brasão is written as an empty file, so the banner still has a
                        // path.
                        fos.write(bytes == null ? new byte[0] : bytes);
                        fos.close();
                        drb.addImageBanner(fLogo.getPath(), 64, 64, (byte) 0);
                        drb.addAutoText(new AutoText((byte) 0, (byte) 0, HorizontalBandAlignment.RIGHT));                                                
                        // Footer text comes from rodape, left-aligned with width 200.
                        drb.addAutoText(new AutoText(rodape, (byte) 0, HorizontalBandAlignment.LEFT, 200));
                        // One report column per display field, in table order. Fields without
                        // tamanho get width 100.
                        for (CampoExibicao c : consulta.getCamposExibicao()) {
                            // Um campo sem tamanho sai com a largura que o editor dá a um campo novo.
                            int tamanho = c.getTamanho() != null ? c.getTamanho().intValue() : 100;
                            // Double columns use the "#,##0.00" pattern, giving grouping and two
                            // decimals under the pt-BR report locale.
                            if (c.getDominioCampo().getClasseCorrespondente() == Double.class) {
                                drb.addColumn(c.getExibicao(), c.getAlias(), c.getDominioCampo().getClasseCorrespondente(), tamanho, false, "#,##0.00");
                            } else {
                                drb.addColumn(c.getExibicao(), c.getAlias(), c.getDominioCampo().getClasseCorrespondente(), tamanho);
                            }
                            // Maps each alias to its table column index for getFieldValue. With
                            // duplicate aliases, the later index overwrites the earlier one.
                            mapaColunas.put(c.getAlias(), i++);
                        }
                        drb.setTitle(orgao);
                        drb.setSubtitle(nome);
                        drb.setUseFullPageWidth(true);                        
                        DynamicReport dr = drb.build();
                        // Iterates the table model's row Vectors directly, so the report shows
                        // exactly the rows from the last query.
                        final Iterator iterator = ((DefaultTableModel)jTable1.getModel()).getDataVector().iterator();
                        dlg.setMinProgress(0);
                        dlg.setMaxProgress(jTable1.getRowCount());
                        dlg.setProgress(0);
                        JRDataSource ds = new JRDataSource() {

                            private Object ponteiro;
                            private int count = 0;

                            // Each advance bumps the progress count, so the bar reaches
                            // getRowCount after the last row.
                            public boolean next() throws JRException {
                                if (iterator.hasNext()) {
                                    this.ponteiro = iterator.next();
                                    this.count++;
                                    dlg.setProgress(this.count);
                                    return true;
                                }
                                return false;
                            }

                            public Object getFieldValue(JRField jRField) throws JRException {
                                // The field name is the alias given to addColumn, which
                                // mapaColunas turns into the row Vector's index.
                                return ((Vector) this.ponteiro).get(mapaColunas.get(jRField.getName()));
                            }
                        };
                        jp = DynamicJasperHelper.generateJasperPrint(dr, new ClassicLayoutManager(), ds);
                    } finally {
                        // The progress dialog is closed before the viewer opens, whether or not
                        // generation succeeded.
                        dlg.dispose();
                    }
                    // With false, closing the viewer only closes that window and does not exit the
                    // application.
                    JasperViewer viewer = new JasperViewer(jp, false);
                    viewer.setLocationRelativeTo(FrmExibirConsultaPersonalizada.this);
                    viewer.setVisible(true);
                } catch (Exception ex) {
                    // Any failure, including the logo and organ lookup, ends up in one error
                    // message.
                    componente.Util.erro("Falha ao gerar relatório.", ex);
                }
            }
        };
        // Closing the progress dialog stops the report thread.
        dlg.addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                thread.stop();
            }
        });
        thread.start();
        dlg.setVisible(true);
    }
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        pnlFiltro = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        jButton2 = new javax.swing.JButton();

        // Closing disposes only this frame, and the window listener below also runs the callback.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Consulta Personalizada - ");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        pnlFiltro.setOpaque(false);
        // Vertical stacking, so each filter panel gets its own row.
        pnlFiltro.setLayout(new javax.swing.BoxLayout(pnlFiltro, javax.swing.BoxLayout.PAGE_AXIS));

        jButton1.setFont(new java.awt.Font("Dialog", 0, 11));
        jButton1.setText("Consultar");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        // Empty placeholder model until prepararTabela installs one with the query's columns.
        jTable1.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jScrollPane1.setViewportView(jTable1);

        jButton2.setFont(new java.awt.Font("Dialog", 0, 11));
        jButton2.setText("Visualizar Impressão");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(pnlFiltro, javax.swing.GroupLayout.DEFAULT_SIZE, 605, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 367, Short.MAX_VALUE)
                        .addComponent(jButton2)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton1))
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 581, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(pnlFiltro, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 322, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton1)
                    .addComponent(jButton2))
                .addContainerGap())
        );
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The Consultar button runs the query on a background thread through consultar.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        consultar();
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * The Visualizar Impressão button builds the report from the rows currently in the table.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        imprimir();
    }//GEN-LAST:event_jButton2ActionPerformed

    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        // Only runs on a user close request; dispose calls such as the one in criarFiltros do not
        // trigger it.
        if(callback != null) {
            callback.acao();
        }
    }//GEN-LAST:event_formWindowClosing
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTable1;
    private javax.swing.JPanel pnlFiltro;
    // End of variables declaration//GEN-END:variables
}
