/*
 * A modal Swing dialog that searches stock materials in the database and returns the chosen one
 * through a caller-supplied callback. Every constructor leads into the full one, which stores the
 * filter parameters, builds the form and then the table, whose columns depend on exibirSaldo. Each
 * search clears the table model and starts a background thread. The thread builds SQL from the
 * chosen field, the typed text and the stock, subelement, process and patrimonio filters, then
 * appends one row per result, with a Material object in column 0. Confirming, by button or F5,
 * passes the selected Material or null to the callback and sets ok before disposing. Closing
 * without ok passes null instead. The field preencherGrid holds the running fill thread and is
 * shared by buscar, aguardarBusca and the close handler.
 */
package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Callers either show the dialog and let the user search, or call buscar(String) or buscarPorId,
 * which search first and confirm by themselves when exactly one row matches.
 */
@SuppressWarnings("unchecked")
public class DlgBuscaMaterial extends HotkeyDialog {

    /**
     * Receives the chosen Material, or null. It may be null itself, and then confirming only
     * closes the dialog.
     */
    private Callback callback;
    private boolean ignorarBusca = false;
    /**
     * Set by btnOkActionPerformed before disposing, so formWindowClosed knows the callback was
     * already called and does not send null a second time.
     */
    private boolean ok = false;
    /**
     * When true, the search keeps only materials whose group has a non-null
     * GRUPO_SYRIRIA_PATRIMONIO.
     */
    private boolean patrimonio = false;
    /**
     * Switches both the searched column for option 1 (DESCRICAO instead of NOME) and the text
     * shown in grid column 1.
     */
    private boolean usarDescricao = false;

    /**
     * Column 0 holds the Material object itself rather than a plain code. The selection listener
     * and btnOkActionPerformed cast it back.
     */
    private EddyTableModel dadosMaterial;

    /**
     * A value of -1 means no stock filter. The value is also passed to every balance lookup.
     */
    private int id_estoque;
    /**
     * A value of -1 skips the expense filter entirely. Otherwise, which filter is used depends on
     * id_exercicio and coddespesa.
     */
    private int id_subelemento;
    private int id_exercicio;
    private String id_orgao;
    
    /**
     * Connection used both for the search query and for the per-row balance lookups.
     */
    private EddyConnection transacao;
    /**
     * Adds a fourth column, Saldo, with a balance lookup for each row. It is assigned before
     * iniciarTabela runs, which reads it to decide the column count.
     */
    private boolean exibirSaldo;
    
    /**
     * Only when saida and listaSaidaSaldo are both true does the fill thread skip materials whose
     * balance is zero.
     */
    private boolean saida;
    private boolean listaSaidaSaldo;

    /**
     * The fill thread currently running, or null when idle. The thread clears it when it finishes,
     * and so does its interrupt override.
     */
    private Thread preencherGrid = null;

    /**
     * Value object for one result row. toString returns visivel, the code passed through
     * Util.mascarar with ###.####, so the grid's first column shows the formatted code.
     */
    public class Material {

        private String id_material;
        private int id_estoque;
        private String unidade;
        private String nome;
        private String descricao;
        private String visivel;

        public Material() {
        }

        @Override
        public String toString() {
            return visivel;
        }

        public String getId_material() {
            return id_material;
        }

        public void setId_material(String id_material) {
            this.id_material = id_material;
            // visivel is set only here, so a Material whose id was never set shows null in the
            // grid.
            this.visivel = Util.mascarar("###.####", id_material);
        }

        public int getId_estoque() {
            return id_estoque;
        }

        public void setId_estoque(int id_estoque) {
            this.id_estoque = id_estoque;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public String getDescricao() {
            return descricao;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }
    }

    /**
     * Implemented by callers. acao gets the selected Material, or null when the dialog is closed
     * or confirmed with no row selected.
     */
    public static abstract class Callback {

        public abstract void acao(DlgBuscaMaterial.Material id_material);
    }

    /**
     * Disposing fires windowClosed, so formWindowClosed runs after this call.
     */
    private void fechar() {
        this.dispose();
    }

    /**
     * Builds three columns, or four when exibirSaldo is set, and installs the model on the table.
     * It must run after exibirSaldo is assigned and after initComponents has created tblPrincipal.
     */
    private void iniciarTabela() {
        dadosMaterial = new EddyTableModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("C\u00f3d.");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.NUMERIC);
        dadosMaterial.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Material");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosMaterial.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Unidade");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosMaterial.addColumn(c);
        
         if (exibirSaldo) {
            c = new EddyTableModel.Column();
            c.setColumn("Saldo");
            c.setAlign(SwingConstants.RIGHT);
            c.setDataType(Types.DOUBLE);
            dadosMaterial.addColumn(c);
        }

        tblPrincipal.setModel(dadosMaterial);

        // The array holds four widths, but the loop only goes up to the actual column count. The
        // fourth width is therefore used only when the Saldo column exists.
        int tamanhoColunas[] = {100, 500, 80, 80};

        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(
                new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);

        }

        // Copies the selected row's description into txtDescricao and clears the text when the
        // selection becomes empty, for example after the rows are cleared.
        tblPrincipal.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int i = tblPrincipal.getSelectedRow();
                if (i != -1) {
                    // Column 0 holds the Material instance stored by the fill thread, not a
                    // displayable string.
                    DlgBuscaMaterial.Material m = (DlgBuscaMaterial.Material) dadosMaterial.getValueAt(i, 0);
                    String vl = m.getDescricao();
                    txtDescricao.setText(vl);
                } else {
                    txtDescricao.setText("");
                }
            }
        });
    }

    /**
     * Delegates with usarDescricao false and exibirSaldo true, taking the connection from acesso
     * through the constructor below.
     */
    public DlgBuscaMaterial(Acesso acesso, int id_estoque, int id_subelemento,
            Callback callback, int id_exercicio, String id_orgao, String coddespesa, boolean listaSaidaSaldo, boolean saida) {
        this(acesso, id_estoque, id_subelemento, false, callback, id_exercicio, id_orgao, true, coddespesa,listaSaidaSaldo,saida);
    }

    @Deprecated
    public DlgBuscaMaterial(Frame parent, Acesso acesso, int id_estoque, int id_subelemento, Callback callback,int id_exercicio,String id_orgao,boolean exibirSaldo, String coddespesa, boolean listaSaidaSaldo, boolean saida) {
        // Takes the connection from acesso and fixes usarDescricao and patrimonio to false and
        // processo to null.
        this(parent, acesso.getEddyConexao(), id_estoque, id_subelemento, false, callback, id_exercicio, id_orgao, exibirSaldo, false, null, coddespesa,listaSaidaSaldo,saida);
    }

    @Deprecated
    public DlgBuscaMaterial(Acesso acesso, int id_estoque, int id_subelemento,
            boolean usarDescricao, Callback callback, int id_exercicio, String id_orgao, boolean exibirSaldo, String coddespesa, boolean listaSaidaSaldo, boolean saida) {
        // Same defaults as the Frame variant, but with no parent window.
        this(null, acesso.getEddyConexao(), id_estoque, id_subelemento, usarDescricao, callback, id_exercicio, id_orgao, exibirSaldo, false, null, coddespesa,listaSaidaSaldo,saida);
    }

    public DlgBuscaMaterial(EddyConnection transacao, int id_estoque, int id_subelemento,
            Callback callback, int id_exercicio, String id_orgao, boolean exibirSaldo, String coddespesa, boolean listaSaidaSaldo, boolean saida) {
        // No parent, no description search, no patrimonio filter and no process restriction.
        this(null, transacao, id_estoque, id_subelemento, false, callback, id_exercicio, id_orgao, exibirSaldo, false, null, coddespesa,listaSaidaSaldo,saida);
    }

    public DlgBuscaMaterial(EddyConnection transacao, int id_estoque, int id_subelemento,
            boolean usarDescricao, Callback callback, int id_exercicio, String id_orgao, boolean exibirSaldo, boolean patrimonio, String coddespesa, boolean listaSaidaSaldo, boolean saida) {
        // Like the previous constructor, but lets the caller set usarDescricao and patrimonio.
        // processo stays null.
        this(null, transacao, id_estoque, id_subelemento, usarDescricao, callback, id_exercicio, id_orgao, exibirSaldo, patrimonio, null, coddespesa,listaSaidaSaldo,saida);
    }

    public DlgBuscaMaterial(EddyConnection transacao,int id_estoque, int id_subelemento,
            boolean usarDescricao, Callback callback, int id_exercicio, String id_orgao, boolean exibirSaldo, boolean patrimonio, String processo, String coddespesa, boolean listaSaidaSaldo, boolean saida) {
        // Passes every option except the parent window, which is null.
        this(null, transacao, id_estoque, id_subelemento, usarDescricao, callback, id_exercicio, id_orgao, exibirSaldo, patrimonio, processo, coddespesa,listaSaidaSaldo,saida);
    }

    /**
     * When non-null, the query joins the LICITACAO_PROCESSO tables and keeps only rows whose
     * LP.PROCESSO equals this value, which is inserted into the SQL as-is.
     */
    private String processo = null;
    /**
     * Used as the prefix for the d.ID_DESPESA LIKE filter. isEmpty is called on it whenever
     * id_subelemento is not -1, so it must be non-null in that case.
     */
    private String coddespesa = "";

    /**
     * Creates new form DlgBuscaMaterial
     */
    public DlgBuscaMaterial(java.awt.Frame parent,  EddyConnection transacao, int id_estoque, int id_subelemento,
            boolean usarDescricao, Callback callback, int id_exercicio, String id_orgao, boolean exibirSaldo, boolean patrimonio, String processo, String coddespesa, boolean listaSaidaSaldo, boolean saida) {
        // Modal, so setVisible(true) blocks the caller until the dialog is disposed.
        super(parent, true);
        this.id_estoque = id_estoque;
        this.id_subelemento = id_subelemento;
        this.transacao = transacao;
        this.usarDescricao = usarDescricao;
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        // Creates the widgets before the remaining fields are set. iniciarTabela, at the end,
        // needs both tblPrincipal and exibirSaldo in place.
        initComponents();
        this.callback = callback;
        this.exibirSaldo = exibirSaldo;
        this.patrimonio = patrimonio;
        this.processo = processo;
        this.coddespesa = coddespesa;
        this.listaSaidaSaldo = listaSaidaSaldo;
        this.saida   = saida;
        

        super.centralizar();
        
        iniciarTabela();
    }

    /**
     * Maps the "Buscar por" choice to a column of ESTOQUE_MATERIAL: index 0 is the code, and index
     * 1 is the name or description depending on usarDescricao. Any other index returns null.
     */
    private String getCampo() {

        switch (txtBuscarPor.getSelectedIndex()) {
            case 0:
                return "ID_MATERIAL";
            case 1:
                if (usarDescricao) {
                    return "DESCRICAO";
                }
                return "NOME";
            case 2:
                return "UNIDADE";
            default:
                return null;
        }
    }

    /**
     * Builds the quoted LIKE pattern with a trailing % so the search matches by prefix. For the
     * code, the ###.#### mask is first removed with Util.desmascarar. For text, the input is
     * uppercased to match UPPER(M.col), so typing caneta gives the pattern CANETA%.
     */
    private String getBusca() {

        switch (txtBuscarPor.getSelectedIndex()) {
            case 0:
                return Util.quotarStr(Util.desmascarar("###.####", txtBusca.getText()) + '%');
            case 1:
                return Util.quotarStr(txtBusca.getText().toUpperCase() + '%');
            case 2:
                return Util.quotarStr(txtBusca.getText().toUpperCase() + '%');
            default:
                return null;
        }
    }

  
    /**
     * Forces name search and waits for the fill thread so the row count is final. When exactly one
     * row matches, it selects that row and confirms without showing the dialog. With zero or
     * several matches it shows the modal dialog.
     */
    public void buscar(String descricao) {
        txtBuscarPor.setSelectedIndex(1);
        txtBusca.setText(descricao);
        buscar();
        aguardarBusca();
        // btnOkActionPerformed both calls the callback and disposes the dialog, so the
        // single-match path never makes the dialog visible.
        if (dadosMaterial.getRowCount() == 1) {
            tblPrincipal.setRowSelectionInterval(0, 0);
            btnOkActionPerformed(null);
        } else {
            setVisible(true);
        }
    }

    /**
     * Same flow as buscar(String), but searching by code, with index 0 selected.
     */
    public void buscarPorId(String id) {
        txtBuscarPor.setSelectedIndex(0);
        txtBusca.setText(id);
        buscar();
        aguardarBusca();
        if (dadosMaterial.getRowCount() == 1) {
            tblPrincipal.setRowSelectionInterval(0, 0);
            btnOkActionPerformed(null);
        } else {
            setVisible(true);
        }
    }
    
    
    /** Waits for the grid fill that buscar() started, so the row count is the search's. */
    private void aguardarBusca() {
        // Reads the field once into a local, because the fill thread sets preencherGrid to null
        // when it finishes. The local cannot turn null between the check and join.
        Thread t = preencherGrid;
        if (t != null) {
            try {
                t.join();
            } catch (InterruptedException ex) {
                // Restores the interrupt flag so callers further up can still see the
                // interruption.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Clears the rows, stops any previous fill and starts a new thread for the current field and
     * text.
     */
    private void buscar() {
        dadosMaterial.clearRows(false);
        // Stopping the old thread sets its interrompida flag, so it adds no more rows to the model
        // that was just cleared.
        if (this.preencherGrid != null) {
            this.preencherGrid.interrupt();
        }
        preencherGrid = new Thread() {
            
            // Checked on each result row, so an interrupted fill stops at the next row rather than
            // at the end of the result set.
            private boolean interrompida = false;

            @Override
            public void run() {
                pbProgresso.setVisible(true);
                String sql = "";
                // Without a process, the query searches all active materials that have a stock
                // balance row. With a process, it also requires the material to be an item of that
                // process.
                if (processo == null) {
                     // The LEFT JOINs to subelement and expense rows can repeat a material.
                     // DISTINCT over the selected columns collapses these to one row per material
                     // and stock.
                     sql = " SELECT DISTINCT M.ID_MATERIAL, M.NOME, M.DESCRICAO, M.UNIDADE, S.ID_ESTOQUE FROM ESTOQUE_MATERIAL M " 
                             + " INNER JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = M.ID_MATERIAL "
                             +" INNER JOIN ESTOQUE_GRUPO EG ON EG.ID_GRUPO = M.ID_GRUPO "    
                             + " LEFT JOIN ESTOQUE_GRUPO_SUBELEMENTO G ON G.ID_GRUPO = M.ID_GRUPO\n"
                             +  " LEFT JOIN CONTABIL_DESPESA d ON d.ID_REGDESPESA = g.ID_REGDESPESA\n"
                             + " WHERE (M.INATIVO <> 'S' or M.INATIVO is null) AND UPPER(M."
                        + getCampo() + ") LIKE " + getBusca();
                } else {
                    sql = " SELECT DISTINCT M.ID_MATERIAL, M.NOME, M.DESCRICAO, M.UNIDADE, S.ID_ESTOQUE FROM ESTOQUE_MATERIAL M " 
                             + " INNER JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = M.ID_MATERIAL "
                             +" INNER JOIN ESTOQUE_GRUPO EG ON EG.ID_GRUPO = M.ID_GRUPO "
                            + " INNER JOIN LICITACAO_PROCESSO_ITEM LPI ON M.ID_MATERIAL = LPI.ID_MATERIAL "
                             + " INNER JOIN LICITACAO_PROCESSO LP ON (" 
                            + "LP.ID_PROCESSO = LPI.ID_PROCESSO AND "
                            + "LP.ID_MODALIDADE = LPI.ID_MODALIDADE AND "
                            + "LP.ID_ORGAO=LPI.ID_ORGAO AND "
                            + "LP.ID_EXERCICIO=LPI.ID_EXERCICIO)"
                             + " LEFT JOIN ESTOQUE_GRUPO_SUBELEMENTO G ON G.ID_GRUPO = M.ID_GRUPO\n"
                             +  " LEFT JOIN CONTABIL_DESPESA d ON d.ID_REGDESPESA = g.ID_REGDESPESA\n"
                             + " WHERE LP.PROCESSO = " + processo +" AND (M.INATIVO <> 'S' or M.INATIVO is null) "
                             + " and UPPER(M."
                        + getCampo() + ") LIKE " + getBusca();
                }

                // -1 means every stock. Otherwise only balances of the given stock are kept.
                if (id_estoque != -1) {
                    sql += " AND S.ID_ESTOQUE = " + id_estoque;
                }
                // Chooses the expense filter. With id_exercicio 2012 and coddespesa 3390, the
                // query adds G.ID_REGDESPESA = id_subelemento. With id_exercicio 2014 and the same
                // code, it adds d.ID_DESPESA like '3390%' instead.
                if (id_subelemento != -1) {
                    if(id_exercicio < 2013 && !coddespesa.isEmpty()){
                            sql += " AND G.ID_REGDESPESA = " + id_subelemento;
                     
                    } else{sql += " AND d.ID_DESPESA like " + Util.quotarStr(coddespesa + '%');}

                
                }
                
                if (patrimonio) {
                    sql += " AND EG.GRUPO_SYRIRIA_PATRIMONIO IS NOT NULL ";

                }
                // Results come in name order, which is the order the rows appear in the grid.
                sql+= " ORDER BY M.NOME";
                try {
                    ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
                    // The SELECT column order is ID_MATERIAL, NOME, DESCRICAO, UNIDADE,
                    // ID_ESTOQUE, and the getter indexes below rely on it.
                    while (qry.next() && !interrompida) {
                    
                       // na saida, materiais com saldo zero sao omitidos
                       if (listaSaidaSaldo && saida) { 
                        // The balance is looked up per material through Funcao.getSaldoMaterial
                        // with the dialog's stock, year and organ.
                        double saldo_t = Funcao.getSaldoMaterial(transacao, qry.getString(1), id_estoque,id_exercicio,id_orgao);
                         if (saldo_t == 0) {
                           continue;
                          } 
                        }

                        Material m = new Material();
                        m.setId_material(qry.getString(1));
                        m.setId_estoque(qry.getInt(5));
                        m.setUnidade(qry.getString(4));
                        m.setNome(qry.getString(2));
                        m.setDescricao(qry.getString(3));
                        
                        // Column 1 shows either the description or the name according to
                        // usarDescricao. Column 2 shows the unit.
                        EddyTableModel.Row r = dadosMaterial.addRow(false);
                        r.setCellData(0, m);
                        if (usarDescricao) {
                            r.setCellData(1, qry.getString(3));
                        } else {
                            r.setCellData(1, qry.getString(2));
                        }
                        r.setCellData(2, qry.getString(4));
                        // Column 3 exists only when exibirSaldo was set at construction, so this
                        // guard must match the one in iniciarTabela.
                        if (exibirSaldo) {
                            double saldo = Funcao.getSaldoMaterial(transacao, qry.getString(1), id_estoque,id_exercicio,id_orgao);
                            r.setCellData(3, Util.parseSqlToBrFloat(saldo));
                        }
                        // Announces each new row as it is added, so the table grows while the
                        // query is still being read.
                        int i = dadosMaterial.getRowCount() - 1;
                        dadosMaterial.fireTableRowsInserted(i, i);
                    }
                    // Closes the statement that produced the result set once reading stops.
                    qry.getStatement().close();
                } catch (SQLException ex) {
                    // Wraps the error unchecked, which ends the thread. The finally block still
                    // hides the progress bar.
                    throw new RuntimeException(ex);
                } finally {
                    pbProgresso.setVisible(false);
                }
                // Marks the fill as done, so aguardarBusca and the close handler find no running
                // thread.
                preencherGrid = null;

            }

            @Override
            public void interrupt() {
                preencherGrid = null;
                interrompida = true;
                pbProgresso.setVisible(false);
                super.interrupt();
            }
        };
        preencherGrid.start();
        // Tells the table that the rows were cleared, while the new thread fills them in.
        dadosMaterial.fireTableDataChanged();
    }

    /**
     * Confirms the same way as the Ok button, whose label names F5.
     */
    protected void eventoF5() {
        btnOkActionPerformed(null);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        jComboBox1 = new javax.swing.JComboBox();
        jPanel1 = new javax.swing.JPanel();
        pnlCentro = new javax.swing.JPanel();
        pnlCorpo = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel1 = new javax.swing.JLabel();
        txtBusca = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        txtBuscarPor = new javax.swing.JComboBox();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblPrincipal = new javax.swing.JTable();
        pnlDescricao = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        txtDescricao = new javax.swing.JTextArea();
        pnlBaixo = new javax.swing.JPanel();
        btnOk = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        pbProgresso = new javax.swing.JProgressBar();
        jPanel2 = new javax.swing.JPanel();
        lblTexto = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();

        jComboBox1.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" })
        );

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Busca");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowActivated(java.awt.event.WindowEvent evt) {
                formWindowActivated(evt);
            }
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        jPanel1.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                jPanel1ComponentShown(evt);
            }
        });
        jPanel1.setLayout(new java.awt.BorderLayout());

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));
        pnlCentro.setLayout(new java.awt.BorderLayout());

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel1.setText("Busca:");

        txtBusca.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        txtBusca.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtBuscaKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtBuscaKeyReleased(evt);
            }
        });

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel2.setText("Buscar por:");

        txtBuscarPor.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        // Only two choices are offered, so the user can select only index 0 (code) or index 1
        // (name or description).
        txtBuscarPor.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "C\u00f3digo", "Material"}));
        // The dialog opens searching by name or description.
        txtBuscarPor.setSelectedIndex(1);

        tblPrincipal.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        tblPrincipal.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jScrollPane1.setViewportView(tblPrincipal);
        // Single selection ensures getSelectedRow names the one row whose Material is passed to
        // the callback.
        tblPrincipal.getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

        pnlDescricao.setOpaque(false);

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel3.setText("Descri\u00e7\u00e3o:");

        txtDescricao.setColumns(20);
        txtDescricao.setRows(5);
        jScrollPane2.setViewportView(txtDescricao);

        org.jdesktop.layout.GroupLayout pnlDescricaoLayout = new org.jdesktop.layout.GroupLayout(pnlDescricao);
        pnlDescricao.setLayout(pnlDescricaoLayout);
        pnlDescricaoLayout.setHorizontalGroup(
            pnlDescricaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlDescricaoLayout.createSequentialGroup()
                .add(jLabel3)
                .addContainerGap(392, Short.MAX_VALUE))
            .add(jScrollPane2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 444, Short.MAX_VALUE)
        );
        pnlDescricaoLayout.setVerticalGroup(
            pnlDescricaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlDescricaoLayout.createSequentialGroup()
                .add(jLabel3)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 77, Short.MAX_VALUE))
        );

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 464, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel2)
                    .add(txtBuscarPor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 106, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(txtBusca, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 332, Short.MAX_VALUE)
                    .add(jLabel1))
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlDescricao, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 444, Short.MAX_VALUE)
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(jLabel1))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(txtBuscarPor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtBusca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlDescricao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        pnlCentro.add(pnlCorpo, java.awt.BorderLayout.CENTER);

        jPanel1.add(pnlCentro, java.awt.BorderLayout.CENTER);

        pnlBaixo.setBackground(new java.awt.Color(237, 237, 237));

        btnOk.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        btnOk.setMnemonic('O');
        btnOk.setText("F5 - Ok");
        btnOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        // The bar stays indeterminate and hidden until a fill thread shows it.
        pbProgresso.setIndeterminate(true);
        pbProgresso.setVisible(false);

        org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pbProgresso, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnOk, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 464, Short.MAX_VALUE)
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(btnOk)
                    .add(pbProgresso, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 26, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel1.add(pnlBaixo, java.awt.BorderLayout.PAGE_END);

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 65));

        lblTexto.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        lblTexto.setText("Busca de materiais");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/eddydata/img/lupa_47.png"))); // NOI18N

        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(lblTexto)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 262, Short.MAX_VALUE)
                .add(jLabel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 59, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE)
            .add(jPanel2Layout.createSequentialGroup()
                .add(23, 23, 23)
                .add(lblTexto)
                .addContainerGap(23, Short.MAX_VALUE))
        );

        jPanel1.add(jPanel2, java.awt.BorderLayout.NORTH);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Puts the cursor in the search field as soon as the dialog appears.
     */
    private void formComponentShown(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
        txtBusca.requestFocus();
    }//GEN-LAST:event_formComponentShown

    private void jPanel1ComponentShown(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_jPanel1ComponentShown
        
    }//GEN-LAST:event_jPanel1ComponentShown

    private void formFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_formFocusGained
    }//GEN-LAST:event_formFocusGained

    /**
     * Enter starts a search. Up and Down move the table selection while focus stays in the text
     * field.
     */
    private void txtBuscaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtBuscaKeyPressed

        int i = -1;
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                this.ignorarBusca = true;
                this.buscar();
                break;
            case KeyEvent.VK_UP:
                if (tblPrincipal.getModel().getRowCount() != 0) {
                    i = tblPrincipal.getSelectedRow() - 1;
                    // With nothing selected, getSelectedRow is -1. Up then gives -2 and does
                    // nothing, while Down gives 0 and selects the first row.
                    if (i >= 0) {
                        tblPrincipal.setRowSelectionInterval(i, i);
                    }
                }
                this.ignorarBusca = true;
                break;
            case KeyEvent.VK_DOWN:
                if (tblPrincipal.getModel().getRowCount() != 0) {
                    i = tblPrincipal.getSelectedRow() + 1;
                    if (i < tblPrincipal.getModel().getRowCount()) {
                        tblPrincipal.setRowSelectionInterval(i, i);
                    }
                }
                this.ignorarBusca = true;
                break;
        }

        // Scrolls so that the newly selected row is visible. i stays -1 for any other key or when
        // the move went past either end.
        if (i != -1) {
            Rectangle r = tblPrincipal.getCellRect(i, i, true);
            tblPrincipal.scrollRectToVisible(r);
        }
    }//GEN-LAST:event_txtBuscaKeyPressed

    private void txtBuscaKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtBuscaKeyReleased
    }//GEN-LAST:event_txtBuscaKeyReleased

    /**
     * Sends null to the callback unless the dialog was confirmed. It then stops any fill still
     * running, so the thread does not keep filling a closed dialog.
     */
    private void formWindowClosed(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        if (callback != null && !this.ok) {
            callback.acao(null);
        }
        if (this.preencherGrid != null) {
            this.preencherGrid.interrupt();
        }
    }//GEN-LAST:event_formWindowClosed

    private void formWindowActivated(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowActivated

    }//GEN-LAST:event_formWindowActivated

    /**
     * Passes the selected row's Material, or null when no row is selected. ok must be set before
     * fechar, because disposing runs formWindowClosed, which checks it.
     */
    private void btnOkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnOkActionPerformed
        if (callback != null) {
            if (tblPrincipal.getSelectedRow() != -1) {
                Material m = (Material) tblPrincipal.getModel().getValueAt(tblPrincipal.getSelectedRow(), 0);
                callback.acao(m);
            } else {
                callback.acao(null);
            }
        }
        this.ok = true;
        fechar();
    }//GEN-LAST:event_btnOkActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnOk;
    private javax.swing.JComboBox jComboBox1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel lblTexto;
    /**
     * Shown and hidden by the fill thread and by its interrupt override.
     */
    private javax.swing.JProgressBar pbProgresso;
    private javax.swing.JPanel pnlBaixo;
    private javax.swing.JPanel pnlCentro;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JPanel pnlDescricao;
    /**
     * Its model is replaced by dadosMaterial in iniciarTabela.
     */
    private javax.swing.JTable tblPrincipal;
    private javax.swing.JTextField txtBusca;
    /**
     * Its selected index drives both getCampo and getBusca.
     */
    private javax.swing.JComboBox txtBuscarPor;
    private javax.swing.JTextArea txtDescricao;
    // End of variables declaration//GEN-END:variables
}
