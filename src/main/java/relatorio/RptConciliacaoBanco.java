/*
 * Builds a bank reconciliation report from movement rows returned by caller-supplied SQL and shows
 * it in a Jasper viewer or sends it to the printer. The constructor stores the filters and opens a
 * progress dialog. exibirRelatorio then calls getRelatorio, which turns each row into a Tabela
 * bean with a running balance per account. That balance starts from getSaldoAnterior, and the row
 * history is filled in from getReceita or getTransferencia. When the account filter asks for it,
 * getRelatorio also adds placeholder beans from getContaSemMovimentacao for accounts with no rows.
 * The progress dialog is disposed at the end of exibirRelatorio, so each instance serves one run.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptConciliacaoBanco {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * SQL run by getRelatorio; each row must carry the columns it reads by position (date, account
     * id, name, number, resource id and name, kind, document, history, value, entry id, entry
     * type).
     */
    private String cmd="";
    private String subtitulo="";
    private String titulo="";
    private Boolean ver_tela=true;
    /**
     * When true, opening balances cut off by month (mes); when false, by the date literal in
     * data1.
     */
    private boolean mensal;
    private String data1="";
    private String data2="";
    private int mes=1;
    /**
     * When true, movement rows whose history ends up as the no-movement placeholder are left out
     * of the report.
     */
    private boolean nao_imprimir=true;
    /**
     * Greater than -1 selects one account. Below -1 turns on filling in accounts with no rows, and
     * -2 keeps only those with a nonzero opening balance.
     */
    private int id_conta_inicial;
    private String orgao;
    private int exercicio;
    private String usuario;
    private String rodape;
    private String entidade;
    private boolean historico_padrao;
    /**
     * Key passed to Funcao.getNotaExplicativa; the constructor replaces it only with a non-empty
     * value.
     */
    private String codigo = "TESOURARIA-CONCLBANCO";
    private boolean chkInativo=false;
    /**
     * Highest account id of the orgao, loaded only when id_conta_inicial is below -1; it bounds
     * the last gap-filling pass.
     */
    private int ultima_conta =0;
    /**
     * Ids of the orgao's accounts (active only unless chkInativo), filled only when
     * id_conta_inicial is below -1; gap filling adds only ids found here.
     */
    HashSet<Integer> id_conta_orgao= new HashSet<Integer>();

    public RptConciliacaoBanco(JDialog pai, Acesso a, boolean visualizar, String sql, String titulo, String subtitulo, boolean mensal
            ,String data1,String data2, int mes,boolean nao_imprimir,int id_conta,String orgao,int exercicio,String entidade,String rodape,String usuario,boolean historico_padrao,String codigo,boolean chkInativo) {
        super();
        acesso=a;
        ver_tela=visualizar;
        cmd=sql;
        this.subtitulo=subtitulo;
        this.titulo=titulo;
        this.mensal=mensal;
        this.data1=data1;
        this.data2=data2;
        this.mes=mes;
        this.nao_imprimir=nao_imprimir;
        this.id_conta_inicial=id_conta;
        this.orgao=orgao;
        this.exercicio=exercicio;
        this.entidade=entidade;
        this.rodape=rodape;
        this.usuario=usuario;
        this.historico_padrao=historico_padrao;
        this.chkInativo=chkInativo;

        if (codigo!=null && !codigo.isEmpty() )
            this.codigo=codigo;

        // The dialog is shown here so it is on screen while getRelatorio runs; getRelatorio sets
        // its maximum and progress.
        progress=new DlgProgresso(pai, 0, 0);
        progress.getLabel().setText("Preparando relat\u00f3rio...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());      
    }

    public void exibirRelatorio() {
        String cidade=null;
        String secretaria=null;
        String setor=null;
        String estado=null;
        String nome_orgao=null;

        // Rows are built before the orgao header is read, so the progress dialog covers the slow
        // part.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        String sql="SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(orgao);

        ResultSet qry=acesso.getQuery(sql);
        byte b[]=null;
        try {
            // Only the first row is read. If the query fails or is empty, the message is printed
            // and the header values stay null.
            qry.next();
            nome_orgao=qry.getString(1);
            cidade=qry.getString(3);
            estado=qry.getString(4);
            b=qry.getBytes(2);
        }catch(Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // An empty icon is used when there is no crest, so the logo parameter is passed even
        // without image bytes.
        ImageIcon brasao = new ImageIcon();
        if (b!=null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(b));

        String usuario_data=usuario + " - ";
        // Gives "user - date" with the current date converted by Util.parseSqlToBrDate.
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        parametros.put("orgao", nome_orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa",  rodape);
        parametros.put("usuario_data", usuario_data);
        parametros.put("secretaria",  secretaria);
        parametros.put("setor",  setor );
        parametros.put("estado",  estado);
        parametros.put("exercicio",  String.valueOf(exercicio) );
        parametros.put("subtitulo",  subtitulo);
        parametros.put("titulo",  titulo);
        parametros.put("nota_explicativa", Funcao.getNotaExplicativa(acesso,orgao,exercicio,codigo) );

        JasperPrint impressao=null;
        try {
            progress.setVisible(false);
            InputStream input = this.getClass().getResourceAsStream("/rpt/conciliacao.jasper");
            // The compiled template is loaded from the classpath and filled with the beans; its
            // field names must match Tabela's getters.
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela) {
                // The second argument false keeps closing the viewer window from exiting the
                // application.
                JasperViewer viewer= new JasperViewer(impressao,false);
                viewer.setVisible(true);
            } else {
                // false prints straight to the default printer without showing a print dialog.
                JasperPrintManager.printReport(impressao, false);
            }
        }catch (Exception e)
        {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relat\u00f3rio!",
                    "Erro",JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }  progress.dispose();
    }

    public List  getRelatorio() {
        List lista = new ArrayList();

        Vector qry=acesso.getVector(cmd);
        Tabela tab;

        // The maximum is the last row index, so setProgress(i) in the loop reaches it on the final
        // row.
        progress.setMaxProgress(qry.size()-1);

        double vl_saldo=0;
        double vl_anterior=0;
        String conta_anterior="";
        int id_conta_anterior=0;
        int id_conta_vazia=0;

        // Gap filling needs the orgao's account ids and the top id before any row is processed.
        if (id_conta_inicial<-1) {
            String sql2="";
            String sql_ultima_conta="";
            if (chkInativo) {
                sql2="select id_conta from contabil_conta where id_orgao = " + Util.quotarStr(orgao);
                sql_ultima_conta="select max(id_conta) as id_conta from contabil_conta where id_orgao = " + Util.quotarStr(orgao);
            } else {
                sql2="select id_conta from contabil_conta where id_orgao = " + Util.quotarStr(orgao) + " and ativo = 'S'";
                sql_ultima_conta="select max(id_conta) as id_conta from contabil_conta where id_orgao = " + Util.quotarStr(orgao) + " and ativo = 'S'";
            }

            Vector qry3 = acesso.getVector(sql2);
            for (int i=0;i<qry3.size();i++) {
                Object itm3[]=(Object[])qry3.get(i);
                id_conta_orgao.add(Util.extrairInteiro(itm3[0]));
            }

            qry3 = acesso.getVector(sql_ultima_conta);
            // max() returns a single row, so index 0 is present; ultima_conta comes from whatever
            // extrairInteiro makes of its value.
            Object itm3[]=(Object[])qry3.get(0);
            ultima_conta=Util.extrairInteiro(itm3[0]);
        }        

        // With no movement rows, a single placeholder is built from the first account returned.
        // That is the chosen account when id_conta_inicial is above -1, otherwise any account of
        // the orgao. get(0) needs that query to return a row.
        if (qry.size()==0) {
            String sql ="select C.ID_CONTA, C.NUMERO, B.NOME||' '||C.NOME, B.NOME AS NOME_BANCO, R.ID_RECURSO, R.NOME AS NOME_RECURSO, c.agencia_nome\n" +
                    "from CONTABIL_CONTA C inner join CONTABIL_BANCO B ON B.ID_BANCO = C.ID_BANCO\n" +
                    "left join CONTABIL_RECURSO R ON R.ID_RECURSO = C.ID_RECURSO\n" +
                    "where " + (id_conta_inicial> -1 ? "ID_CONTA = " +id_conta_inicial + " and " : "") + "ID_ORGAO = "+Util.quotarStr(orgao);

            Vector qry1 = acesso.getVector(sql);

            Object itm[]=(Object[])qry1.get(0);
            tab = new Tabela();
            tab.setData("");
            tab.setRecurso("");
            tab.setConta(Util.extrairStr(itm[0])  + " " +  Util.extrairStr(itm[2]) );
            tab.setNumero(Util.extrairStr( itm[1] ));
            tab.setRecurso(Util.extrairStr(itm[4]) + " " + Util.extrairStr(itm[5]));
            tab.setHistorico("SEM MOVIMENTOS NO PER\u00cdODO");
            tab.setAnterior(vl_anterior);
            tab.setNome_agencia(Util.extrairStr(itm[6]).toUpperCase() );
            tab.setDocumento("");
            // The placeholder's opening balance is computed here and overwrites the 0 set above.
            vl_anterior=getSaldoAnterior(Util.extrairInteiro(itm[0]));
            vl_saldo=vl_anterior;
            tab.setAnterior(vl_anterior);
            lista.add(tab);
            // Remembered so the final gap-filling pass does not add this account a second time.
            id_conta_vazia=Util.extrairInteiro(itm[0]);
        }


        for (int i=0;i<qry.size();i++) {
            progress.setProgress(i);
            Object itm[]=(Object[])qry.get(i);
            tab = new Tabela();

            // The balance restarts whenever the account number changes, so rows must arrive
            // grouped by account. For example, opening 100, deposit 50 and withdrawal 30 give
            // balances 150 and then 120.
            if (!conta_anterior.equals(Util.extrairStr(itm[3]))) {
                vl_anterior=getSaldoAnterior(Util.extrairInteiro(itm[1]));
                vl_saldo=vl_anterior;
            }

            if (id_conta_inicial<-1) {
                // Fills accounts skipped between consecutive ids. For example, previous id 4 and
                // current id 7 check ids 5 and 6. On the first row the previous id is 0, so the
                // check runs from id 1.
                if (id_conta_anterior!=Util.extrairInteiro(itm[1])) {

                    int id_conta_aux = id_conta_anterior+1;

                    id_conta_anterior=Util.extrairInteiro(itm[1]);

                    // For -2, a skipped account is added only if its opening balance is nonzero;
                    // any other value below -1 adds every skipped account of the orgao.
                    if (id_conta_inicial==-2) {
                        for (int j=id_conta_aux;j<id_conta_anterior;j++) {
                            if (id_conta_orgao.contains(j) && getSaldoAnterior(j)!=0)
                                lista.add(getContaSemMovimentacao(j));
                        }
                    } else {
                        for (int j=id_conta_aux;j<id_conta_anterior;j++) {
                            if (id_conta_orgao.contains(j) )
                                lista.add(getContaSemMovimentacao(j));
                        }
                    }
                }
            }

            conta_anterior=Util.extrairStr(itm[3]);

            tab.setAnterior(vl_anterior);
            // A null date marks a row without a movement; it gets an empty date and the
            // placeholder history below.
            if (itm[0]==null)
                tab.setData("");
            else
                tab.setData(Util.parseSqlToBrDate(itm[0]));
            tab.setConta(Util.extrairStr(itm[1]) + " " + Util.extrairStr(itm[2]));
            tab.setNumero(Util.extrairStr( itm[3] ));
            tab.setRecurso(Util.extrairStr(itm[4]) + " " + Util.extrairStr(itm[5]));
            tab.setDocumento(Util.extrairStr( itm[7] ));
            tab.setNumero(Util.extrairStr( itm[3] ));
            tab.setNome_agencia(Util.extrairStr(itm[6]).toUpperCase() );
            String tipo=Util.extrairStr(itm[6]).toUpperCase();

            // Only "D" counts as a deposit; any other kind is a withdrawal and is subtracted from
            // the running balance.
            if (tipo.equals("D")) {
                tab.setDeposito(Util.extrairDouble(itm[9]));
                vl_saldo+=Util.extrairDouble(itm[9]);
            }
            else {
                tab.setRetirada(Util.extrairDouble(itm[9]));
                vl_saldo-=Util.extrairDouble(itm[9]);
            }

            String historico="";
            // With historico_padrao the stored history is used as is. Otherwise deposits of types
            // REO, ROA, REE and REA get the revenue name plus the stored text, and TRB gets the
            // transfer description.
            if (!historico_padrao) {
                if (Util.extrairStr(itm[6]).toUpperCase().equals("D") &&
                        (Util.extrairStr(itm[11]).equals("REO") ||
                        Util.extrairStr(itm[11]).equals("ROA") ||
                        Util.extrairStr(itm[11]).equals("REE") ||
                        Util.extrairStr(itm[11]).equals("REA") )
                        ) {
                            historico=getReceita(Util.extrairInteiro(itm[10]), Util.extrairStr(itm[11])) + "  " + Util.extrairStr(itm[8]);
                } else if (Util.extrairStr(itm[11]).equals("TRB")) {
                    historico=getTransferencia(Util.extrairInteiro(itm[10]),Util.extrairStr(itm[6]));
                } else {
                    historico=Util.extrairStr(itm[8]);
                }
            }else {
                historico=Util.extrairStr(itm[8]);
            }

            // A dated row with an empty history gets a generic deposit or withdrawal text, so only
            // undated rows carry the placeholder.
            if (itm[0]!=null) {
                if (historico.length()==0) {
                    if (Util.extrairStr(itm[6]).toUpperCase().equals("D")) {
                        historico="DEPOSITO EFETUADO NESTA DATA";
                    }
                    else {
                        historico="RETIRADA EFETUADA NESTA DATA";
                    }
                }
            }else {
                historico="SEM MOVIMENTOS NO PER\u00cdODO";            
            }

            tab.setHistorico(historico);
            tab.setSaldo(vl_saldo);
            // Only the placeholder history is filtered; beans from the gap-filling and empty-query
            // paths are added regardless of nao_imprimir.
            if (!nao_imprimir || !historico.equals("SEM MOVIMENTOS NO PER\u00cdODO"))
                lista.add(tab);
        }

        // Covers accounts after the last id seen, up to ultima_conta. For example, last id 5 and
        // ultima_conta 8 check ids 6, 7 and 8. With no rows at all, the check runs from id 1.
        if (id_conta_inicial<-1) {
            if ( id_conta_anterior < ultima_conta) {
                int id_conta_aux = id_conta_anterior+1;

                // a última conta do órgão também entra, pois não teve movimento
                if (id_conta_inicial==-2) {
                    for (int j=id_conta_aux;j<=ultima_conta;j++) {
                        if (j!=id_conta_vazia && id_conta_orgao.contains(j) && getSaldoAnterior(j)!=0 )
                            lista.add(getContaSemMovimentacao(j));
                    }
                } else {
                    for (int j=id_conta_aux;j<=ultima_conta;j++) {
                        if (j!=id_conta_vazia && id_conta_orgao.contains(j) )
                            lista.add(getContaSemMovimentacao(j));
                    }
                }
            }
        }

        return lista;
    }

    /**
     * Builds a bean for an account with no movement: placeholder history, no date or document, and
     * only the opening balance. get(0) needs the account to exist in the orgao.
     */
    public Tabela getContaSemMovimentacao(int id_conta) {
         double vl_anterior=0;

          String sql ="select C.ID_CONTA, C.NUMERO, B.NOME||' '||C.NOME, B.NOME AS NOME_BANCO, R.ID_RECURSO, R.NOME AS NOME_RECURSO, c.agencia_nome\n" +
                    "from CONTABIL_CONTA C inner join CONTABIL_BANCO B ON B.ID_BANCO = C.ID_BANCO\n" +
                    "left join CONTABIL_RECURSO R ON R.ID_RECURSO = C.ID_RECURSO\n" +
                    "where ID_CONTA = " +id_conta +  " and ID_ORGAO = "+Util.quotarStr(orgao);

            Vector qry1 = acesso.getVector(sql);
            Object itm2[]=(Object[])qry1.get(0);
            Tabela tab2 = new Tabela();
            tab2.setData("");
            tab2.setRecurso("");
            tab2.setConta(Util.extrairStr(itm2[0])  + " " +  Util.extrairStr(itm2[2]) );
            tab2.setNumero(Util.extrairStr( itm2[1] ));
            tab2.setRecurso(Util.extrairStr(itm2[4]) + " " + Util.extrairStr(itm2[5]));
            tab2.setHistorico("SEM MOVIMENTOS NO PER\u00cdODO");
            tab2.setAnterior(vl_anterior);
            tab2.setNome_agencia(Util.extrairStr(itm2[6]).toUpperCase() );
            tab2.setDocumento("");
            vl_anterior=getSaldoAnterior(Util.extrairInteiro(itm2[0]));
            
            tab2.setAnterior(vl_anterior);
            return tab2;
    }

    /**
     * Looks up the revenue name for entry id and type within the current exercicio and orgao;
     * returns an empty string when no row matches.
     */
    private String getReceita(int id,String tipo) {
        String condicao="";
        String receita="";      
        condicao = "\nand l.ID_EXERCICIO = " + exercicio + " and l.ID_ORGAO = " + Util.quotarStr(orgao);
        
        String sql = "select r.NOME " +
        "\nfrom CONTABIL_LANCTO_RECEITA l" +
        "\ninner join CONTABIL_FICHA_RECEITA fh on fh.ID_FICHA = l.ID_FICHA and fh.ID_ORGAO = l.ID_ORGAO and fh.ID_EXERCICIO = l.ID_EXERCICIO" +
        "\ninner join CONTABIL_RECEITA r on r.ID_REGRECEITA = fh.ID_REGRECEITA" +
        "\nwhere l.TIPO = " + Util.quotarStr(tipo) +
        "\nand l.ID_LANCTO = " + id + condicao;
        Vector qry=acesso.getVector(sql);        
        
        if (qry.size()>0) {
            Object lin[]=(Object[])qry.get(0);
            receita=Util.extrairStr(lin[0]);            
        }
        return receita;
    }

     /**
      * Describes a bank transfer from this account's side. A "D" row names the origin account as a
      * withdrawal, and any other kind names the destination account as a deposit. Returns empty
      * when the transfer is not found.
      */
     private String getTransferencia(int id,String tipo) {
        String condicao="";
        String historico="";
        condicao = "\nand t.ID_EXERCICIO = " + exercicio + " and t.ID_ORGAO = " + Util.quotarStr(orgao);
                 
        String sql = "select co.NUMERO||'-'||co.AGENCIA||' '||co.NOME as NOME_ORIGEM," +
        "cd.NUMERO||'-'||cd.AGENCIA||' '||cd.NOME as NOME_DESTINO" +
        "\nfrom CONTABIL_TRANSF_BANCARIA t" +
        "\ninner join CONTABIL_CONTA co on co.ID_CONTA = t.ID_CONTA_ORIGEM AND co.ID_ORGAO = t.ID_ORIGEM" +
        "\ninner join CONTABIL_CONTA cd on cd.ID_CONTA = t.ID_CONTA_DESTINO AND cd.ID_ORGAO = t.ID_DESTINO" +
        "\nwhere t.ID_TRANSFERE = " + id + condicao;

        Vector qry=acesso.getVector(sql);

        if (qry.size()>0) {
            Object lin[]=(Object[])qry.get(0);

            if (tipo.equals("D")) {
                historico="Retirada Conta: " + Util.extrairStr(lin[0]);
            } else {
                 historico="Dep\u00f3sito Conta: " + Util.extrairStr(lin[1]);                
            }            
        }
        return historico;
    }

    /**
     * The opening balance is deposits minus withdrawals before the cut-off, plus every
     * TRANSF_ANTERIOR = 'S' row of the exercicio, whatever its species and date. For example, D
     * 500, R 200 and flagged 1000 give 1300.
     */
    private double getSaldoAnterior(int id) {
        String condicao="";
        // With mensal, mes 3 counts only months 1 and 2. Otherwise data1 is placed in the SQL as
        // written, so it must already be a literal the database accepts.
        if (mensal)
            condicao = "AND ID_EXERCICIO = " + exercicio + " AND EXTRACT(MONTH FROM DATA) < " + mes;
        else
            condicao = "AND ID_EXERCICIO = " + exercicio + " AND DATA < " + data1;
        condicao+=" AND ID_ORGAO = "+Util.quotarStr(orgao);

        String sql="SELECT SUM(VALOR) FROM CONTABIL_MOVIMENTO_BANCO WHERE TRANSF_ANTERIOR = 'N' AND ESPECIE = 'D' AND ID_CONTA = "+ id + " " + condicao;
        Vector qry=acesso.getVector(sql);
        Object lin[]=(Object[])qry.get(0);
        double vl_deposito=Util.extrairDouble(lin[0]);

        sql="SELECT SUM(VALOR) FROM CONTABIL_MOVIMENTO_BANCO WHERE TRANSF_ANTERIOR = 'N' AND ESPECIE = 'R' AND ID_CONTA = "+ id + " " + condicao;
        qry=acesso.getVector(sql);
        lin=(Object[])qry.get(0);
        double vl_retirada=Util.extrairDouble(lin[0]);

        double vl_anterior=vl_deposito-vl_retirada;

        // This sum ignores the month and date cut-off and the species, so flagged rows always add
        // in full.
        sql="SELECT SUM(VALOR) FROM CONTABIL_MOVIMENTO_BANCO WHERE TRANSF_ANTERIOR = 'S' AND ID_CONTA = "+ id +
                    " AND ID_EXERCICIO = " + exercicio + " AND ID_ORGAO = " + Util.quotarStr(orgao);

            qry=acesso.getVector(sql);
            lin=(Object[])qry.get(0);
            double vl_ano_anterior=Util.extrairDouble(lin[0]);            

        return vl_anterior+vl_ano_anterior;
    }

    /**
     * Bean for one report line; JRBeanCollectionDataSource reads its getters by property name. It
     * is an inner class, so each instance is created through a RptConciliacaoBanco.
     */
    public class Tabela {
        private String data;
        private String conta;
        private String recurso;
        private String numero;
        private String documento;
        private String historico;
        private String nome_agencia;
        /**
         * Opening balance of the line's account, the same for every line of that account.
         */
        private double anterior;
        private double deposito;
        private double retirada;
        /**
         * Running balance after this line's deposit or withdrawal; it stays 0 on placeholder
         * beans.
         */
        private double saldo;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getConta() {
            return conta;
        }

        public void setConta(String conta) {
            this.conta = conta;
        }

        public String getRecurso() {
            return recurso;
        }

        public void setRecurso(String recurso) {
            this.recurso = recurso;
        }

        public String getNumero() {
            return numero;
        }

        public void setNumero(String numero) {
            this.numero = numero;
        }

        public String getDocumento() {
            return documento;
        }

        public void setDocumento(String documento) {
            this.documento = documento;
        }

        public String getHistorico() {
            return historico;
        }

        public void setHistorico(String historico) {
            this.historico = historico;
        }

        public double getAnterior() {
            return anterior;
        }

        public void setAnterior(double anterior) {
            this.anterior = anterior;
        }

        public double getDeposito() {
            return deposito;
        }

        public void setDeposito(double deposito) {
            this.deposito = deposito;
        }

        public double getRetirada() {
            return retirada;
        }

        public void setRetirada(double retirada) {
            this.retirada = retirada;
        }

        public double getSaldo() {
            return saldo;
        }

        public void setSaldo(double saldo) {
            this.saldo = saldo;
        }

        public String getNome_agencia() {
            return nome_agencia;
        }

        public void setNome_agencia(String nome_agencia) {
            this.nome_agencia = nome_agencia;
        }         
    }
}
