/*
 * Shows one supplier's quote for one requisition item as a Swing panel and stores that quote in
 * RCMS_FORNECE_ITEM. The full constructor builds the widgets. setChave then loads the supplier's
 * name and phone and any stored value and winner flag, and setQuantidade and setVl_total give the
 * numbers that calcularUnitario and calcularTotal use to keep the unit and total fields in step.
 * Edits to either field, loss of focus and clicks on the winner radio button all go through salvar
 * and setVencedor, which update or insert the row and call back into ItemFornecedor to judge the
 * winner and check the budget balance. When atualizarCompra is set, an update also rewrites the
 * matching COMPRA_ITEM.
 */
package comum.rcms;

import componente.Acesso;
import componente.EddyNumericField;
import componente.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;

/**
 * Its background is pink until the panel is marked winner, then light blue.
 */
public class FornecedorValor extends JPanel
{
    private Acesso acesso;
    /**
     * Together with id_rcms, id_orgao, id_exercicio and chave, this forms the key of the
     * RCMS_FORNECE_ITEM row that the panel reads and writes.
     */
    private int id_regrcms;
    private int id_rcms;
    /**
     * Holds the supplier id (ID_FORNECEDOR). It is set only through setChave.
     */
    private int chave;
    private double quantidade;
    /**
     * Used as a per-unit amount: calcularUnitario multiplies it by quantidade. Zero means the
     * typed total is kept.
     */
    private double vl_total;
    private boolean vencedor = false;
    private Container scroll;
    /**
     * Holds the last unit value computed by calcularUnitario, which voltarValor restores. setChave
     * first sets it to the raw stored VALOR, and calcularUnitario then replaces it when quantidade
     * is not zero.
     */
    public double vlAnterior = 0.0;
    private String id_orgao;
    private int id_exercicio;
    /**
     * Must be set before the user clicks the winner radio button, because
     * rdoVencedorActionPerformed calls it without a check.
     */
    private FornecedorValor.CallbackVencedor callbackVencedor;
    private boolean arredondarItens;
    /**
     * When true, each update of an existing row in salvar also runs atualizaCompra. Inserts never
     * do.
     */
    private boolean atualizarCompra;
    private boolean isCotacao = false;
    private ItemFornecedor itemFornecedor;

    /**
     * Lets the owner react when the user, rather than loading code, picks this supplier as winner.
     */
    public static interface CallbackVencedor
    {
        void vencedorEscolhidoManualmente(FornecedorValor fvItem);
    }

    /**
     * Answers whether a budget line (ficha) has enough balance and carries a message. infoerro is
     * passed through to the implementer.
     */
    public static interface CallbackValidarSaldoFicha
    {
        public FornecedorValor.CallbackValidarRetorno acao(double id_ficha, double id_itemficha, boolean infoerro);
    }

    public static interface CallbackValidar
    {
        public FornecedorValor.CallbackValidarRetorno acao(double cancelados);
    }

    /**
     * Plain result holder: comSaldo tells whether there is balance, and mensagem holds the text to
     * show.
     */
    public static class CallbackValidarRetorno
    {
        public boolean comSaldo;
        public String mensagem;
    }

    /**
     * Moves focus on Enter. txtVlTotal is made unfocusable for a moment so that transferFocus
     * skips it. Enter in the unit field therefore jumps past the total field, and the total field
     * then becomes focusable again. The key char is compared with VK_ENTER, whose value equals
     * '\n'.
     */
    private void proximoFoco(char tecla)
    {
        if(tecla == KeyEvent.VK_ENTER)
        {
            txtVlTotal.setFocusable(false);
            // The panel must be inside a Window here, or the cast fails.
            Component c = ((Window) getTopLevelAncestor()).getFocusOwner();
            c.transferFocus();
            txtVlTotal.setFocusable(true);
        }
    }

    /**
     * Reads the total from the text field, not from vl_total, so it reflects whatever the user
     * last typed or calcularTotal wrote.
     */
    public double getValor()
    {
        double out = 0;
        
        out = Util.parseBrStrToDouble(txtVlTotal.getText());
        
        return out;
    }

    /**
     * Builds nothing: initComponents is not called, so the widget fields stay null and only plain
     * getters and setters can be used.
     */
    public FornecedorValor()
    {
        
    }

    public FornecedorValor(Acesso acesso, int id_regrcms, int id_rcms, String id_orgao,
                           int id_exercicio, ButtonGroup buttonGroupVencedor, boolean arredondarItens,
                           boolean atualizarCompra, ItemFornecedor itemFornecedor)
    {
        this.acesso = acesso;
        this.id_regrcms = id_regrcms;
        this.id_rcms = id_rcms;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.arredondarItens = arredondarItens;
        this.atualizarCompra = atualizarCompra;
        // Widgets must exist before rdoVencedor is added to the shared group. The group allows
        // only one supplier panel to be selected as winner.
        initComponents();
        
        buttonGroupVencedor.add(rdoVencedor);
        
        setBackground(new Color(0xff, 0x99, 0x99));
        setOpaque(true);

        // Set after initComponents. No listener can fire before the constructor returns, so salvar
        // and setVencedor see it set.
        this.itemFornecedor = itemFornecedor;
    }
    
    /**
     * Scrolls the surrounding panel so this quote becomes visible when one of its fields gains
     * focus. The class test passes only when scroll's runtime class is JPanel or a supertype of
     * it, so a JPanel subclass is not scrolled.
     */
    private void rolarTela()
    {
        if(scroll != null && scroll.getClass().isAssignableFrom(JPanel.class))
        {
            ((JPanel) scroll).scrollRectToVisible(getPosicao());
        }
    }
    
    /**
     * Builds the rectangle to scroll to from the bounds of the third ancestor, shifted right by
     * the x offsets of the two nearer ancestors and of this panel. Three levels of parents are
     * required. Example: offsets 10, 5 and 20 give x = 35, which is below 50, so x becomes -300
     * and the view goes to the left edge.
     */
    private Rectangle getPosicao()
    {
        Rectangle saida = getParent().getParent().getParent().getBounds();
        saida.x += getParent().getParent().getX();
        saida.x += getParent().getX();
        saida.x += getX();
        
        if(saida.x < 50)
        {
            saida.x = -300;
        }
        
        return saida;
    }
    
    public void setChave(int chave)
    {
        this.chave = chave;
        
        // The same query runs three times, once for each column, and each run reads only the first
        // row, so a supplier id with no match in the organ fails on get(0).
        String sql = "SELECT NOME,FONE_DDD,FONE FROM FORNECEDOR WHERE ID_FORNECEDOR = " + chave+ " AND ID_ORGAO = "+Util.quotarStr(id_orgao);
        txtFornecedor.setText(Util.extrairStr(((Object[]) acesso.getMatrizPura(sql).get(0))[0]));
        // The phone is shown as "(DDD) number", with only the DDD trimmed.
        txtFone.setText("(" +  Util.extrairStr(((Object[]) acesso.getMatrizPura(sql).get(0))[1]).trim() + ") " +
                Util.extrairStr(((Object[]) acesso.getMatrizPura(sql).get(0))[2]));
    
        sql =
        "SELECT VALOR, VENCEDOR FROM RCMS_FORNECE_ITEM " +
        "WHERE ID_EXERCICIO = " +  id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(id_orgao) + " " +
        "AND ID_FORNECEDOR = " + chave + " " +
        "AND ID_REGRCMS = " + id_regrcms + " " +
        "AND ID_RCMS = " + id_rcms;

        Vector v = acesso.getMatrizPura(sql);
        
        // The stored value and winner flag are applied only when exactly one row matches. With
        // none, the fields keep their defaults.
        if(v.size() == 1)
        {
            Object l[] = (Object[]) v.get(0);
            txtVlTotal.setText(Util.parseSqlToBrFloat(l[0]));
            
            String vencedor = Util.extrairStr(l[1]);
            if(vencedor.length() != 0)
            {
                // setVencedor writes back to the database, calling salvar first, so loading a
                // stored flag also saves the current total and, for 'S', triggers the balance
                // check.
                setVencedor(vencedor.charAt(0) == 'S');
            }
            vlAnterior = Util.extrairDouble(l[0]);
        }
        
        // Recomputes the unit value from the loaded total. When vl_total is not zero, it also
        // replaces that total and saves again.
        calcularUnitario();
    }

    /**
     * Same load as setChave(int), but name and phone come from the given FornecedorRcms instead of
     * the FORNECEDOR table.
     */
    public void setChave(FornecedorRcms f)
    {
        chave = f.getId_fornecedor();
        
        txtFornecedor.setText(f.getNome());
        txtFone.setText("(" +  f.getDdd()  + ") " + f.getFone());
    
        String sql =
        "SELECT VALOR, VENCEDOR FROM RCMS_FORNECE_ITEM " +
        "WHERE ID_EXERCICIO = " +  id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(id_orgao) + " " +
        "AND ID_FORNECEDOR = " + chave + " " +
        "AND ID_REGRCMS = " + id_regrcms + " " +
        "AND ID_RCMS = " + id_rcms;

        Vector v = acesso.getMatrizPura(sql);
        
        if(v.size() == 1)
        {
            Object l[] = (Object[]) v.get(0);
            txtVlTotal.setText(Util.parseSqlToBrFloat(l[0]));
            
            String vencedor = Util.extrairStr(l[1]);
            if(vencedor.length() != 0)
            {
                setVencedor(vencedor.charAt(0) == 'S');
            }
            vlAnterior = Util.extrairDouble(l[0]);
        }
        
        calcularUnitario();
    }
    
    public int getChave()
    {
        return chave;
    }

    /**
     * Derives the unit value from the total. If vl_total is not zero, the total field is first
     * overwritten with vl_total times quantidade and then saved with winner judging. Example:
     * vl_total 2.5 and quantidade 4 give total 10 and unit 2.5. If vl_total is zero, the typed
     * total is kept, and total 9 with quantidade 3 gives unit 3. With quantidade zero the unit is
     * simply cleared to 0.
     */
    public void calcularUnitario()
    {     
        if( quantidade != 0)
        {
            if(vl_total != 0)
            {
                double conta = vl_total * quantidade;
                txtVlTotal.setValue(conta);
            }            
            double val = Util.parseBrStrToDouble(txtVlTotal.getText());
            txtVlUnitario.setValue(val/quantidade);
            // Stores the unit value, not the total, which is why voltarValor multiplies it back by
            // quantidade.
            vlAnterior = val/quantidade;
            
            if(vl_total != 0)
            {
                salvar(true);
            }
        }
        else
        {
            txtVlUnitario.setValue(0.0);
        }
    }
    
    /**
     * Derives the total from the typed unit value. Adding half of the last kept decimal before
     * truncarValor rounds half up. Example with rounding: unit 1.2345 times 3 is 3.7035, plus
     * 0.005 gives 3.7085, cut to 2 places gives 3.70. Without rounding, 3.7035 plus 0.00005 cut to
     * 4 places stays 3.7035. With quantidade zero the unit value itself is used as the total.
     */
    private void calcularTotal()
    {
        if( quantidade != 0)
        {
            if(arredondarItens)
            {
                txtVlTotal.setText(Util.parseSqlToBrFloat(Util.truncarValor((Util.parseBrStrToDouble(txtVlUnitario.getText())*quantidade) + 0.005, 2)));
            }
            else
            {
                txtVlTotal.setText(Util.parseSqlToBrFloat(Util.truncarValor( (Util.parseBrStrToDouble(txtVlUnitario.getText())*quantidade) + 0.00005, 4)));
            }
        }
        else
        {
            if(arredondarItens)
            {
                txtVlTotal.setText(Util.parseSqlToBrFloat(Util.truncarValor(Util.parseBrStrToDouble(txtVlUnitario.getText()) + 0.005, 2)));
            }
            else
            {
                txtVlTotal.setText(Util.parseSqlToBrFloat(Util.truncarValor(Util.parseBrStrToDouble(txtVlUnitario.getText()) + 0.00005, 4)));
            }
        }
    }

    public Container getScroll()
    {
        return scroll;
    }

    public void setScroll(Container scroll)
    {
        this.scroll = scroll;
    }

    /**
     * Upserts the current total into RCMS_FORNECE_ITEM, checking by row count whether the key
     * already exists. A new row starts with VENCEDOR 'N', and the winner flag of an existing row
     * is left as it is. julgar_vencedor asks ItemFornecedor to judge the winner again, and that
     * runs even when the SQL failed.
     */
    private void salvar(boolean julgar_vencedor)
    {
        String where =
        "ID_EXERCICIO = " + id_exercicio + "\n" +
        "    AND ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
        "    AND ID_FORNECEDOR = " + chave + "\n" +
        "    AND ID_REGRCMS = " + id_regrcms + "\n" +
        " " +
        "    AND ID_RCMS = " + id_rcms;
        
        // The Brazilian-formatted text, with comma decimals, is converted to Java number notation
        // before it goes into the SQL.
        String valor = Util.brToJavaFloat(txtVlTotal.getText());
        
        String sql = "";
        
        if(acesso.nItens("RCMS_FORNECE_ITEM", where) != 0)
        {
            sql =
            "UPDATE RCMS_FORNECE_ITEM SET VALOR = " + valor + "\n" +
            " WHERE " + where;
            if(atualizarCompra)
            {
                atualizaCompra();
            }
        }
        else
        {
            sql =
            "INSERT INTO RCMS_FORNECE_ITEM (ID_EXERCICIO, ID_ORGAO, ID_FORNECEDOR, ID_REGRCMS, ID_RCMS, VALOR, VENCEDOR) VALUES (" +
                id_exercicio + ", " + Util.quotarStr(id_orgao) + ", " + chave + ", " + id_regrcms + ", " + id_rcms + ", " + valor + ", 'N')";
        }
        
        if(!acesso.executarSQL(sql))
        {
            Util.erro("Falha ao salvar item do fornecedor.", acesso.getUltimaMensagem());
        }
        
        if(julgar_vencedor)
        {
            itemFornecedor.julgarVencedor(true);
        }
    }

    /**
     * Copies this quote into the purchase built from the requisition. It takes the first COMPRA
     * with EXPORTADO = 'N' for this requisition and the first material of the item, then sets that
     * material's VL_UNITARIO and VALOR in COMPRA_ITEM. Nothing is written when no purchase exists,
     * when id_compra is 0 or when the material is null.
     */
    private void atualizaCompra()
    {
        String sql =
            "SELECT c.ID_COMPRA FROM COMPRA C\n" +
            "WHERE c.ID_RCMS = " + id_rcms + "\n" +
            "AND c.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
            "AND c.ID_EXERCICIO = " + id_exercicio + "\n" +
            "AND C.EXPORTADO = 'N'";

        try
        {
            ResultSet rs = acesso.createEddyStatement().executeQuery(sql);
            if(rs.next())
            {
                int id_compra = rs.getInt(1);

                sql = "SELECT i.ID_MATERIAL FROM RCMS_ITEM I\n" +
                              "where i.ID_REGRCMS = " + id_regrcms;
                ResultSet rsMaterial = acesso.createEddyStatement().executeQuery(sql);
                if(rsMaterial.next())
                {
                    if(id_compra != 0)
                    {
                        if(rsMaterial.getString("ID_MATERIAL") != null)
                        {
                            double valorTotal = Util.extrairDouble(Util.brToJavaFloat(txtVlTotal.getText()));
                            // quantidade zero gives infinity or NaN under Java double division.
                            double valorUnitario = valorTotal / quantidade;

                            String sql_update = "UPDATE COMPRA_ITEM \n" +
                                "SET VL_UNITARIO = " + valorUnitario + ", \n" +
                                "VALOR = " + valorTotal + "\n" +
                                "WHERE ID_MATERIAL = " + Util.quotarStr(rsMaterial.getString("ID_MATERIAL")) + "\n" +
                                "AND ID_COMPRA = " + id_compra + "\n" +
                                "AND ID_EXERCICIO = " + id_exercicio + "\n" +
                                "AND ID_ORGAO = " + Util.quotarStr(id_orgao);

                            Statement s1 = acesso.createEddyStatement();
                            s1.executeUpdate(sql_update);
                            s1.close();
                        }
                    }
                }
                rsMaterial.close();
            }
            rs.close();
        }
        catch(Exception e){}
    }

    public double getQuantidade()
    {
        return quantidade;
    }

    /**
     * Does not recompute either field. Callers call calcularUnitario afterwards when the display
     * must follow.
     */
    public void setQuantidade(double quantidade)
    {
        this.quantidade = quantidade;
    }

    public boolean isVencedor()
    {
        return vencedor;
    }
    
    /**
     * Saves the total first so a row exists, then writes only the VENCEDOR flag. The insert branch
     * is reached only when that save did not create the row. The flag, colours and radio button
     * follow the argument whether or not the write succeeded. Choosing the winner then runs
     * ItemFornecedor's balance check with the current total.
     */
    public void setVencedor(boolean vencedor)
    {
        salvar(false);
        
        rdoVencedor.setSelected(vencedor);
        String strVencedor = vencedor ? "S" : "N";
        setOpaque(true);
        
        //Executa o update
        String sql;
        String where = "ID_EXERCICIO = " +  id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(id_orgao) + " " +
                       "AND ID_FORNECEDOR = " + chave + " " +
                       "AND ID_REGRCMS = " + id_regrcms + " " +
                       "AND ID_RCMS = " + id_rcms;

        if(acesso.nItens("RCMS_FORNECE_ITEM", where) != 0)
        {
            sql = "UPDATE RCMS_FORNECE_ITEM SET VENCEDOR = '" + strVencedor + "' WHERE " + where;
        }
        else
        {
            String valor = Util.brToJavaFloat(txtVlTotal.getText());
            
            sql =
            "INSERT INTO RCMS_FORNECE_ITEM (ID_EXERCICIO, ID_ORGAO, ID_FORNECEDOR, ID_REGRCMS, ID_RCMS, VALOR, VENCEDOR) VALUES (" +
                id_exercicio + ", " + Util.quotarStr(id_orgao) + ", " + chave + ", " + id_regrcms + ", " + id_rcms + ", " +
                valor + ", '" + strVencedor + "')";
        }
        try
        {
            // Exactly one affected row counts as success. Zero or several rows show the same error
            // as an SQLException.
            if(acesso.getEddyConexao().createEddyStatement().executeUpdate(sql) != 1)
            {
                Util.erro("Falha ao atualizar item.", acesso.getUltimaMensagem());
            }
        } catch (SQLException ex)
        {
            Util.erro("Falha ao atualizar item.", acesso.getUltimaMensagem());
            ex.printStackTrace();
        }
        
        this.vencedor = vencedor;
        setBackground(vencedor ? new Color(0x99, 0xcc, 0xff) : new Color(0xff, 0x99, 0x99));
        rdoVencedor.setBackground(vencedor ? new Color(0x99, 0xcc, 0xff) : new Color(0xff, 0x99, 0x99));

        if(vencedor)//Se esta sendo selecionado
        {
            itemFornecedor.verificaSaldoFicha(getValor(),this);
        }
    }
    
    /**
     * Restores the last unit value and rebuilds the total from it. Example: vlAnterior 2.5 and
     * quantidade 4 give total 10. It saves without judging the winner.
     */
    public void voltarValor()
    {
        txtVlUnitario.setValue(vlAnterior);
        txtVlTotal.setValue(vlAnterior*quantidade);
        salvar(false);
    }

    /**
     * b true makes both values read-only and disables the winner button. b false makes the values
     * editable again but leaves the button as it is.
     */
    public void setSomenteLeitura(boolean b)
    {
        boolean sl = !b;
        
        txtVlTotal.setEditable(sl);
        txtVlUnitario.setEditable(sl);
        if(!sl)
        {
            rdoVencedor.setEnabled(sl);
        }
    }
    
    public void obterFocoNoValorUnitario()
    {
        txtVlUnitario.requestFocus();
    }

    public boolean isIsCotacao()
    {
        return isCotacao;
    }

    public void setIsCotacao(boolean isCotacao)
    {
        this.isCotacao = isCotacao;
    }
    
    /**
     * Builds and lays out the widgets. Both value fields keep four decimal places, and the radio
     * button starts disabled and unfocusable, so only setSomenteLeitura or other outside code
     * changes its state.
     */
    private void initComponents()
    {
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        txtVlUnitario = new EddyNumericField();
        txtVlTotal = new EddyNumericField();
        jLabel3 = new JLabel();
        txtFornecedor = new JTextField();
        rdoVencedor = new JRadioButton();
        jLabel4 = new JLabel();
        txtFone = new JTextField();

        setBackground(new Color(255, 255, 255));
        setFocusable(false);
        jLabel1.setFont(new Font("Dialog", 1, 11));
        jLabel1.setText("Fornecedor:");
        jLabel1.setFocusable(false);

        jLabel2.setFont(new Font("Dialog", 0, 11));
        jLabel2.setText("Vl. unit\u00e1rio:");
        jLabel2.setFocusable(false);

        txtVlUnitario.setText("0,00");
        txtVlUnitario.setDecimalFormat("#,##0.0000");
        txtVlUnitario.setMaximumFractionDigits(4);
        txtVlUnitario.setName("");
        txtVlUnitario.setPreferredSize(new Dimension(105, 19));
        // Focus gain scrolls the panel into view. Focus loss saves and judges the winner.
        txtVlUnitario.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent evt)
            {
                txtVlUnitarioFocusGained(evt);
            }

            public void focusLost(FocusEvent evt)
            {
                txtVlUnitarioFocusLost(evt);
            }
        });

        txtVlUnitario.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                txtVlUnitarioKeyPressed(evt);
            }

            public void keyReleased(KeyEvent evt)
            {
                txtVlUnitarioKeyReleased(evt);
            }
        });

        txtVlTotal.setText("0,00");
        txtVlTotal.setDecimalFormat("#,##0.0000");
        txtVlTotal.setMaximumFractionDigits(4);
        // Unlike the unit field, losing focus here saves without judging the winner.
        txtVlTotal.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent evt)
            {
                txtVlTotalFocusGained(evt);
            }

            public void focusLost(FocusEvent evt)
            {
                txtVlTotalFocusLost(evt);
            }
        });

        // Key press handles Enter navigation. Key release recomputes the unit value on every typed
        // character.
        txtVlTotal.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                txtVlTotalKeyPressed(evt);
            }

            public void keyReleased(KeyEvent evt)
            {
                txtVlTotalKeyReleased(evt);
            }
        });

        jLabel3.setFont(new Font("Dialog", 0, 11));
        jLabel3.setText("Vl. total:");
        jLabel3.setFocusable(false);

        txtFornecedor.setEditable(false);
        txtFornecedor.setFont(new Font("Dialog", 0, 11));
        txtFornecedor.setForeground(new Color(204, 0, 51));
        txtFornecedor.setBorder(null);
        txtFornecedor.setFocusable(false);
        txtFornecedor.setOpaque(false);
        rdoVencedor.setFont(new Font("Dialog", 1, 11));
        rdoVencedor.setText("Vencedor");
        rdoVencedor.setEnabled(false);
        rdoVencedor.setFocusable(false);
        rdoVencedor.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent evt)
            {
                rdoVencedorFocusGained(evt);
            }
        });

        // Only clicks that select the button act, and ButtonGroup does not let a click clear a
        // selected one.
        rdoVencedor.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                rdoVencedorActionPerformed(evt);
            }
        });

        rdoVencedor.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                rdoVencedorKeyPressed(evt);
            }
        });

        jLabel4.setFont(new Font("Dialog", 1, 11));
        jLabel4.setText("Fone:");
        jLabel4.setFocusable(false);

        txtFone.setEditable(false);
        txtFone.setFont(new Font("Dialog", 0, 11));
        txtFone.setForeground(new Color(204, 0, 51));
        txtFone.setBorder(null);
        txtFone.setFocusable(false);
        txtFone.setName("");
        txtFone.setOpaque(false);
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(txtVlUnitario, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel2))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 96, Short.MAX_VALUE)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel3)
                            .add(txtVlTotal, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)))
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(jLabel4)
                            .add(jLabel1))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(txtFornecedor, GroupLayout.DEFAULT_SIZE, 227, Short.MAX_VALUE)
                            .add(txtFone)))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(0, 0, Short.MAX_VALUE)
                        .add(rdoVencedor)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(txtFornecedor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(txtFone, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(7, 7, 7)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jLabel3)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtVlTotal, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(jLabel2)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtVlUnitario, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdoVencedor)
                .addContainerGap(25, Short.MAX_VALUE))
        );
    }

    /**
     * Runs on every key release, so with a non-zero vl_total the typed total is replaced at once
     * by vl_total times quantidade and saved.
     */
    private void txtVlTotalKeyReleased(KeyEvent evt)
    {
            calcularUnitario();
    }

    private void txtVlTotalFocusLost(FocusEvent evt)
    {
        salvar(false);
    }

    private void txtVlTotalFocusGained(FocusEvent evt)
    {
        rolarTela();
    }

    /**
     * Only updates the total field. Saving waits for focus loss.
     */
    private void txtVlUnitarioKeyReleased(KeyEvent evt)
    {
        calcularTotal();
    }

    private void txtVlUnitarioFocusLost(FocusEvent evt)
    {
        salvar(true); //salva
    }

    private void txtVlUnitarioFocusGained(FocusEvent evt)
    {
        rolarTela();
    }

    private void txtVlUnitarioKeyPressed(KeyEvent evt)
    {
        proximoFoco(evt.getKeyChar());
    }

    private void txtVlTotalKeyPressed(KeyEvent evt)
    {
        proximoFoco(evt.getKeyChar());
    }

    /**
     * Marks this supplier as winner in the database first and only then tells the owner it was a
     * manual choice.
     */
    private void rdoVencedorActionPerformed(ActionEvent evt)
    {
        if(rdoVencedor.isSelected())
        {
            setVencedor(true);
            callbackVencedor.vencedorEscolhidoManualmente(this);
        }
    }

    public double getVl_total()
    {
        return vl_total;
    }

    public void setVl_total(double vl_total)
    {
        this.vl_total = vl_total;
    }
    
    public CallbackVencedor getCallbackVencedor()
    {
        return callbackVencedor;
    }

    public void setCallbackVencedor(CallbackVencedor callbackVencedor)
    {
        this.callbackVencedor = callbackVencedor;
    }

    private void rdoVencedorKeyPressed(KeyEvent evt)
    {
        proximoFoco(evt.getKeyChar());
    }

    private void rdoVencedorFocusGained(FocusEvent evt)
    {
        System.out.println("cheguei aki");
    }
    
    /**
     * Package-private, unlike the other widgets, so classes in comum.rcms can reach the winner
     * button directly.
     */
    JRadioButton rdoVencedor;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JTextField txtFone;
    private JTextField txtFornecedor;
    private EddyNumericField txtVlTotal;
    private EddyNumericField txtVlUnitario;

}
