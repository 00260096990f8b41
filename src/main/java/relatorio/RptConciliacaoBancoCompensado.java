/*
 * Builds a bank reconciliation report for one orgao and exercicio, covering either a reference
 * month or a date range, and then shows it or prints it. getRelatorio reads each account and runs
 * one three-part UNION of its bank movements. It checks every movement row against
 * CONTABIL_COMPENSADO to give it a TipoConciliacao and a status label. It then appends earlier
 * cheques still in transit, compensations with no bank movement, and rows whose values do not
 * match. exibirRelatorio fills the conciliacaocompensado Jasper template with those Tabela beans
 * and header data for the orgao. orgao and exercicio are static and are set by the constructor, so
 * the static getSaldoAnterior only sees the values from the most recent construction.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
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

public class RptConciliacaoBancoCompensado {

    private Acesso acesso = null;
    private DlgProgresso progress = null;
    /**
     * Raw SQL tail appended after the UNION query in getRelatorio; null appends nothing, otherwise
     * it must be valid trailing SQL for the whole UNION.
     */
    private String ord = "";
    private String subtitulo = "";
    private String titulo = "";
    /**
     * True opens a JasperViewer; false sends the report straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * Selects the period mode: true filters by mes within exercicio, false filters by the
     * data1..data2 range.
     */
    private boolean mensal = false;
    private String data1 = "";
    private String data2 = "";
    /**
     * Reference month (1..12), used only when mensal is true.
     */
    private int mes = 1;
    /**
     * -1 means every account of the orgao; any other value restricts the account query to that
     * ID_CONTA.
     */
    private int id_conta_inicial;
    /**
     * Static so the static getSaldoAnterior can read them; each construction overwrites the values
     * for every instance.
     */
    private static String orgao;
    private static int exercicio;
    private String usuario;
    private String rodape;
    private String entidade;

    /**
     * Classifies each report row into a reconciliation section. Normal marks deposits and
     * non-cheque rows. SemMovimentacao marks the placeholder row for an account with no movements
     * in the period.
     */
    public enum TipoConciliacao {

        SaldoConformeExtratoBancario, // Saldo conforme extrato bancario
        EntradaNaoConsideradaPeloBanco, // Entradas não consideradas pelo Banco
        SaidaNaoConsideradaPelaContabilidade, // Saídas não consideradas pela contabilidade
        EntradaNaoConsideradaPelaContabilidade, // Entradas não consideradas pela contabilidade
        SaidaNaoConsideradaPeloBanco, // Saídas não consideradas pelo banco
        Normal,
        SemMovimentacao;
    }

    /**
     * Stores the filters and opens a progress dialog owned by pai; the dialog stays alive until
     * exibirRelatorio disposes it.
     */
    public RptConciliacaoBancoCompensado(JDialog pai,
                                         Acesso a,
                                         boolean visualizar,
                                         String sql,
                                         String titulo,
                                         String subtitulo,
                                         boolean mensal, // Se false envia o intervalo de datas
                                         String data1, // formato: '2004-01-01'
                                         String data2, // formato: '2004-01-31'
                                         int mes_referencia, // pagamentos efetuados até o mês de referência
                                         int id_conta,
                                         String orgao,
                                         int exercicio,
                                         String entidade,
                                         String rodape,
                                         String usuario) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.ord = sql;
        this.subtitulo = subtitulo;
        this.titulo = titulo;
        this.mensal = mensal;
        this.data1 = data1;
        this.data2 = data2;
        this.mes = mes_referencia;
        this.id_conta_inicial = id_conta;
        RptConciliacaoBancoCompensado.orgao = orgao;
        RptConciliacaoBancoCompensado.exercicio = exercicio;
        this.entidade = entidade;
        this.rodape = rodape;
        this.usuario = usuario;
        progress = new DlgProgresso(pai, 0, 0);
        // The dialog is made visible when a SQL tail is given or when in date-range mode; with
        // mensal true and a null ord it is created but not shown.
        if (ord != null || !mensal) {
            progress.getLabel().setText("Preparando relatório...");
            progress.setMinProgress(0);
            progress.setVisible(true);
        }
        progress.update(progress.getGraphics());
    }

    /**
     * Builds the data first, so every account query runs before the orgao header is read; the
     * progress dialog is hidden just before filling and disposed at the end, even after a failure.
     */
    public void exibirRelatorio() {
        String secretaria = null;
        String setor = null;
        String estado = null;
        String nome_orgao = null;
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "
                + Util.quotarStr(orgao);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        // Any failure reading the orgao row is swallowed, leaving nome_orgao, estado and the crest
        // bytes null; the report is still filled, with empty header fields.
        try {
            qry.next();
            nome_orgao = qry.getString(1);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception ex) {
        }

        // An empty ImageIcon is kept when there are no crest bytes, so the logo parameter is then
        // whatever image an empty icon holds.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = usuario + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Parameter keys must match the names declared in the Jasper template; secretaria and
        // setor are always passed as null here.
        Map parametros = new HashMap();
        parametros.put("orgao", nome_orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", rodape);
        parametros.put("usuario_data", usuario_data);
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(exercicio));
        parametros.put("subtitulo", subtitulo);
        parametros.put("titulo", titulo);
        JasperPrint impressao = null;
        try {
            progress.setVisible(false);
            // The compiled template is loaded from the classpath; if it is missing, fillReport
            // fails and the error dialog is shown.
            InputStream input = getClass().getResourceAsStream("/rpt/conciliacaocompensado.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The false argument prints without showing a print dialog.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            ex.printStackTrace();
        }
        progress.dispose();
    }

    /**
     * Sums CONTABIL_MOVIMENTO_BANCO.VALOR for one document in the orgao, with the CC alias naming
     * the movement table here. condicao is appended verbatim, so it must start with " and". Its
     * result is compared with the compensated total in getRelatorio.
     */
    private double getValorTotalCheque(String documento, String condicao) {
        String sql = "select sum(VALOR) from CONTABIL_MOVIMENTO_BANCO CC where DOCUMENTO = "
                + Util.quotarStr(documento)
                + " /*and ID_EXERCICIO = " + exercicio + "*/ and ID_ORGAO = " + Util.quotarStr(orgao)
                + condicao;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        return qry.getDouble(1);
    }

    /**
     * Adds withdrawals ('R') dated before the period that have no compensation up to the period
     * end and whose payments in contabil_pagamento sum to non-zero. These are cheques still in
     * transit from earlier periods. Each row goes into relatorio with the caller's opening
     * balance.
     */
    private void adicionarChequesEmTransitoAnteriores(List<Tabela> relatorio, int id_conta, double vl_anterior) {
        String data_condicao;
        String data_condicao_compensado;
        String data_condicao_pagamento;
        // In monthly mode, movements must fall before mes of exercicio or in any earlier year,
        // while compensations and payments are counted through mes inclusive. For example, with
        // mes = 3, a cheque from month 2 compensated in month 4 is listed, and one compensated in
        // month 3 is not.
        if (mensal) {
            data_condicao = " (extract(month from M.DATA) <= 12 and extract(year from M.DATA) < " + exercicio + "\n"
                    + "or extract(month from M.DATA) < " + mes + " and extract(year from M.DATA) = " + exercicio + ")";
            data_condicao_compensado = "(extract(month from CC.DATA) <= 12 and extract(year from CC.DATA) < " + exercicio + "\n"
                    + "or extract(month from CC.DATA) <= " + mes + " and extract(year from CC.DATA) = " + exercicio + ")";
            data_condicao_pagamento = "(extract(month from PG2.DATA) <= 12 and extract(year from PG2.DATA) < " + exercicio + "\n"
                    + "or extract(month from PG2.DATA) <= " + mes + " and extract(year from PG2.DATA) = " + exercicio + ")";
        } else {
            data_condicao = "M.DATA < " + data1;
            data_condicao_compensado = "CC.DATA <= " + data2;
            data_condicao_pagamento = "PG2.DATA <= " + data2;
        }
        // A SQL NULL sum (no payments) makes the <> 0 test not true, so documents with no payment
        // rows are left out along with those whose payments net to zero.
        String where_pagto_anulado = "(select sum(pg2.valor) from contabil_pagamento pg2 \n"
                + "where pg2.documento = m.documento and pg2.id_conta = m.id_conta and " + data_condicao_pagamento + ")";
        String sql = "select M.DATA, C.ID_CONTA, B.NOME||' '||C.NOME AS NOME, C.NUMERO||' '||C.DIGITO_CONTA AS NUMERO, R.ID_RECURSO, R.NOME, M.ESPECIE, M.DOCUMENTO, M.HISTORICO, M.VALOR, M.TIPO, c.agencia_nome from CONTABIL_CONTA C\n"
                + "inner join CONTABIL_MOVIMENTO_BANCO M on C.ID_CONTA = M.ID_CONTA and " + data_condicao + " and C.ID_ORGAO = M.ID_ORGAO and M.ESPECIE = 'R' and\n"
                + "(select count(*) from CONTABIL_COMPENSADO CC where CC.CHEQUE = M.DOCUMENTO and CC.ID_CONTA = M.ID_CONTA and CC.ID_ORGAO = M.ID_ORGAO and "
                + data_condicao_compensado + ") = 0\n\n"
                + "LEFT JOIN CONTABIL_BANCO B ON  B.ID_BANCO = C.ID_BANCO\n\n"
                + "LEFT JOIN CONTABIL_RECURSO R ON  R.ID_RECURSO = C.ID_RECURSO\n"
                + "where C.ID_CONTA = " + id_conta + " and C.ID_ORGAO = " + Util.quotarStr(orgao) + " and C.CAIXA = 'N' and "
                + where_pagto_anulado + " <> 0"
                + "\norder by 2, 1, 8";

        System.out.println(sql);

        for (Object[] itm : acesso.getVector(sql)) {
            // Only documents that parse as integers are treated as cheques; others are skipped.
            if (!Util.isInteger(Util.extrairStr(itm[7]))) {
                continue;
            }
            Tabela tab = new Tabela();
            tab.setData(Util.parseSqlToBrDate(itm[0]));
            tab.setConta(Util.extrairStr(itm[1]) + " " + Util.extrairStr(itm[2]));
            tab.setNumero(Util.extrairStr(itm[3]));
            tab.setRecurso(Util.extrairStr(itm[4]) + " " + Util.extrairStr(itm[5]));
            tab.setDocumento(Util.extrairStr(Util.extrairStr(itm[7])));
            tab.setNumero(Util.extrairStr(itm[3]));
            tab.setNome_agencia(Util.extrairStr(itm[11]));
            tab.setCompensado("Cheques em trânsito de datas anteriores");
            tab.setTipo(TipoConciliacao.SaidaNaoConsideradaPeloBanco);
            tab.setAnterior(vl_anterior);
            double valor = Util.extrairDouble(itm[9]);
            tab.setRetirada(valor);
            tab.setHistorico(Util.extrairStr(itm[8]));
            relatorio.add(tab);
        }
    }

    /**
     * Adds compensation records dated in the period whose cheque has no matching
     * CONTABIL_MOVIMENTO_BANCO row for the same account and orgao. These are entries the bank
     * cleared but the books never recorded.
     */
    private void adicionarConciliacoesSemMovimento(List<Tabela> relatorio, int id_conta, double vl_anterior) {
        String data_condicao;
        if (mensal) {
            data_condicao = "extract(month from CC.DATA) = " + mes + " and extract(year from CC.DATA) = " + exercicio;
        } else {
            data_condicao = "CC.DATA between " + data1 + " and " + data2;
        }
        String sql_movimento_bancario
                = "(select count(*) from CONTABIL_MOVIMENTO_BANCO M "
                + "where M.DOCUMENTO = CC.CHEQUE and M.ID_CONTA = CC.ID_CONTA and M.ID_ORGAO = CC.ID_ORGAO)";
        // The select list mirrors the movement query's column positions (date, account, name,
        // number, recurso id, recurso name, especie, document, history, value), so the same itm
        // indexes can be read.
        String sql = "select CC.DATA, C.ID_CONTA, B.NOME||' '||C.NOME AS NOME, C.NUMERO||' '||C.DIGITO_CONTA AS NUMERO, null, null, 'R', CC.CHEQUE, NULL AS HISTORICO, CC.VALOR from CONTABIL_COMPENSADO CC\n"
                + "left join CONTABIL_CONTA C on C.ID_CONTA = CC.ID_CONTA and C.ID_ORGAO = CC.ID_ORGAO\n\n"
                + "LEFT JOIN CONTABIL_BANCO B ON  B.ID_BANCO = C.ID_BANCO\n"
                + "where C.ID_CONTA = " + id_conta + " and C.ID_ORGAO = " + Util.quotarStr(orgao) + " and " + sql_movimento_bancario + " = 0 and "
                + data_condicao + "\n"
                + "order by 2, 1, 8";
        for (Object[] itm : acesso.getVector(sql)) {
            if (!Util.isInteger(Util.extrairStr(itm[7]))) {
                continue;
            }
            Tabela tab = new Tabela();
            tab.setData(Util.parseSqlToBrDate(itm[0]));
            tab.setConta(Util.extrairStr(itm[1]) + " " + Util.extrairStr(itm[2]));
            tab.setNumero(Util.extrairStr(itm[3]));
            tab.setRecurso(Util.extrairStr(itm[4]) + " " + Util.extrairStr(itm[5]));
            tab.setDocumento(Util.extrairStr(Util.extrairStr(itm[7])));
            tab.setNumero(Util.extrairStr(itm[3]));
            tab.setCompensado("Cheques compensados sem movimento bancário");
            tab.setTipo(TipoConciliacao.SaidaNaoConsideradaPelaContabilidade);
            tab.setAnterior(vl_anterior);
            double valor = Util.extrairDouble(itm[9]);
            tab.setRetirada(valor);
            tab.setHistorico("RETIRADA EFETUADA NESTA DATA");
            relatorio.add(tab);
        }
    }

    /**
     * Reads SITUACAO from the first compensation row of the cheque in the orgao and exercicio. It
     * returns true for any value other than "1". It reads row 0, so the cheque must have such a
     * row.
     */
    private boolean chequeAregularizar(String cheque) {
        String sql = "select first 1 SITUACAO from CONTABIL_COMPENSADO where CHEQUE = "
                + Util.quotarStr(cheque) + " and ID_ORGAO = "
                + Util.quotarStr(orgao) + " and ID_EXERCICIO = " + exercicio;
        Vector<Object[]> obj = acesso.getVector(sql);
        return !Util.extrairStr(obj.get(0)[0]).equals("1");
    }

    /**
     * Returns the first HISTORICO row found for the cheque in this account, orgao and exercicio,
     * or the default withdrawal text when none exists.
     */
    private String getHistorico(String cheque, int id_conta) {
        String sql = "select distinct HISTORICO from CONTABIL_MOVIMENTO_BANCO where DOCUMENTO = "
                + Util.quotarStr(cheque) + " and ID_ORGAO = " + Util.quotarStr(orgao)
                + " and ID_EXERCICIO = " + exercicio
                + " and ID_CONTA = " + id_conta;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        return qry.next() ? qry.getString(1) : "RETIRADA EFETUADA NESTA DATA";
    }

    /**
     * For each account, this loads movement rows and computes the opening balance. Each row is
     * classified, and problem rows are held back per account. Per-account order in the result is:
     * normal rows, then earlier cheques in transit, then compensations without movement, then
     * problem rows.
     */
    public List<Tabela> getRelatorio() {
        List<Tabela> lista = new ArrayList(50);
        List<Tabela> problemas = new ArrayList(60);
        double vl_anterior = 0D;
        String sql = "select C.ID_CONTA, C.NUMERO, B.NOME||' '||C.NOME, B.NOME AS NOME_BANCO, R.ID_RECURSO, R.NOME AS NOME_RECURSO, c.agencia_nome \n"
                + "from CONTABIL_CONTA C inner join CONTABIL_BANCO B ON B.ID_BANCO = C.ID_BANCO\n"
                + "left join CONTABIL_RECURSO R ON R.ID_RECURSO = C.ID_RECURSO\n"
                + "where " + (id_conta_inicial != -1 ? "ID_CONTA = " + id_conta_inicial + " and " : "") + "ID_ORGAO = " + Util.quotarStr(orgao);
        Vector<Object[]> vcontas = acesso.getVector(sql);
        for (Object[] conta : vcontas) {
            // Default join filters for date-range mode; monthly mode replaces the deposit filter
            // entirely and extends the withdrawal filter.
            String left_condicao_deposito = " AND M.TRANSF_ANTERIOR = 'N' AND C.ATIVO = 'S' AND M.ID_EXERCICIO = " + exercicio;
            String left_condicao_retirada = " AND M.TRANSF_ANTERIOR = 'N' AND C.ATIVO = 'S' ";
            String where = "WHERE C.ATIVO = 'S' AND C.ID_ORGAO = " + Util.quotarStr(orgao);
            int id_conta = Util.extrairInteiro(conta[0]);
            if (mensal) {
                String mes_referencia = " < " + mes;
                // With mes = 1 the test "< 1" would match no month, so it is widened to "<= 12".
                if (mes == 1) {
                    mes_referencia = " <= 12"; // ano anterior
                }
                left_condicao_deposito = " AND EXTRACT(MONTH FROM M.DATA) = " + mes;
                // Withdrawals are taken either when dated in the month of exercicio, or when their
                // cheque was compensated in this month but was issued in an earlier month or
                // exercicio, so late-clearing cheques appear in the month they cleared.
                left_condicao_retirada
                        += " AND ((EXTRACT(MONTH FROM M.DATA) = " + mes + " and M.ID_EXERCICIO = " + exercicio + ") OR \n"
                        + "M.ID_REGBANCO in \n"
                        + "(select M.ID_REGBANCO from CONTABIL_COMPENSADO CC\n"
                        + "left join CONTABIL_MOVIMENTO_BANCO M on M.DOCUMENTO = CC.CHEQUE and M.TRANSF_ANTERIOR = 'N' and M.ID_ORGAO = CC.ID_ORGAO and M.ID_CONTA = CC.ID_CONTA\n"
                        + "where (extract(month from M.DATA) " + mes_referencia + " and M.ID_EXERCICIO = " + exercicio + "\n"
                        + "or M.ID_EXERCICIO < " + exercicio + ") and CC.ID_CONTA = M.ID_CONTA and CC.ID_EXERCICIO = " + exercicio + "\n"
                        + "and CC.ID_ORGAO = C.ID_ORGAO and extract(month from CC.DATA) = " + mes + "))";
            } else {
                // The deposit filter keeps the defaults (TRANSF_ANTERIOR 'N', active account,
                // exercicio) and adds the range; the withdrawal filter also admits earlier cheques
                // compensated inside the range.
                left_condicao_deposito += " AND M.DATA BETWEEN " + data1 + " AND " + data2;
                left_condicao_retirada
                        += " AND ((M.DATA BETWEEN " + data1 + " AND " + data2 + " AND M.ID_EXERCICIO = " + exercicio + ") OR \n"
                        + "M.ID_REGBANCO in \n"
                        + "(select M.ID_REGBANCO from CONTABIL_COMPENSADO CC\n"
                        + "left join CONTABIL_MOVIMENTO_BANCO M on M.DOCUMENTO = CC.CHEQUE and M.TRANSF_ANTERIOR = 'N' and M.ID_ORGAO = CC.ID_ORGAO and M.ID_CONTA = CC.ID_CONTA\n"
                        + "where M.DATA < " + data1 + " and CC.ID_CONTA = M.ID_CONTA \n"
                        + "and CC.ID_ORGAO = C.ID_ORGAO and CC.DATA between " + data1 + " and " + data2 + "))";
            }
            where += " AND C.ID_CONTA = " + id_conta;
            // For cheque withdrawals the row date becomes the latest compensation date up to the
            // period end, falling back to the movement date when there is none.
            String sql_dt_compensado = "coalesce((select coalesce(max(CC.DATA), M.DATA) from CONTABIL_COMPENSADO CC "
                    + "where M.DOCUMENTO = CC.CHEQUE and M.ID_ORGAO = CC.ID_ORGAO and M.ID_CONTA = CC.ID_CONTA and "
                    + (mensal ? "extract(month from CC.DATA) <= " + mes : "CC.DATA <= " + data2) + "), M.DATA)";
            // Column layout: 0 date, 1 account id, 2 bank and account name, 3 number and digit, 4
            // recurso id, 5 recurso name, 6 especie, 7 document, 8 history, 9 summed value, 10
            // tipo, 11 caixa flag. The first arm takes cheque withdrawals (document starting with
            // a digit), tagged 'PGO'. The second takes deposits. The third takes non-cheque
            // withdrawals.
            sql
                    = "SELECT " + sql_dt_compensado + ", C.ID_CONTA, B.NOME||' '||C.NOME, C.NUMERO||' '||C.DIGITO_CONTA, R.ID_RECURSO, R.NOME, M.ESPECIE, M.DOCUMENTO, M.HISTORICO, SUM(M.VALOR) AS VALOR, 'PGO' AS TIPO, C.CAIXA\n"
                    + "FROM CONTABIL_CONTA C\n"
                    + "LEFT JOIN CONTABIL_MOVIMENTO_BANCO M ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO\n"
                    + "LEFT JOIN CONTABIL_RECURSO R ON  R.ID_RECURSO = C.ID_RECURSO\n"
                    + "LEFT JOIN CONTABIL_BANCO B ON  B.ID_BANCO = C.ID_BANCO\n\n"
                    + where + left_condicao_retirada + " and M.ESPECIE = 'R'\n"
                    + "and SUBSTRING(M.DOCUMENTO FROM 1 FOR 1) IN ('0', '1', '2', '3', '4', '5', '6', '7', '8', '9')\n"
                    + "GROUP BY C.ID_CONTA, B.NOME, C.NOME, C.NUMERO, C.DIGITO_CONTA, R.ID_RECURSO, R.NOME, M.ESPECIE, M.DOCUMENTO, M.HISTORICO, C.CAIXA, m.ID_ORGAO,M.ID_CONTA, M.DATA\n"
                    + "UNION\n"
                    + "SELECT M.DATA, C.ID_CONTA, B.NOME||' '||C.NOME, C.NUMERO||' '||C.DIGITO_CONTA, R.ID_RECURSO, R.NOME, M.ESPECIE, M.DOCUMENTO, M.HISTORICO, sum(M.VALOR), M.TIPO, C.CAIXA\n"
                    + "FROM CONTABIL_CONTA C\n"
                    + "LEFT JOIN CONTABIL_MOVIMENTO_BANCO M ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO" + left_condicao_deposito + "\n"
                    + "LEFT JOIN CONTABIL_RECURSO R ON  R.ID_RECURSO = C.ID_RECURSO\n"
                    + "LEFT JOIN CONTABIL_BANCO B ON  B.ID_BANCO = C.ID_BANCO\n\n"
                    + where + left_condicao_deposito + " and M.ESPECIE = 'D' and M.TRANSF_ANTERIOR = 'N' AND M.ID_EXERCICIO = " + exercicio + "\n"
                    + "GROUP BY M.DATA, C.ID_CONTA, B.NOME, C.NOME, C.NUMERO, C.DIGITO_CONTA, R.ID_RECURSO, R.NOME, M.ESPECIE, M.DOCUMENTO, M.HISTORICO, M.TIPO, C.CAIXA\n"
                    + "UNION\n"
                    + "SELECT M.DATA, C.ID_CONTA, B.NOME||' '||C.NOME, C.NUMERO||' '||C.DIGITO_CONTA, R.ID_RECURSO, R.NOME, M.ESPECIE, M.DOCUMENTO, M.HISTORICO, sum(M.VALOR), M.TIPO, C.CAIXA\n"
                    + "FROM CONTABIL_CONTA C\n"
                    + "LEFT JOIN CONTABIL_MOVIMENTO_BANCO M ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO" + left_condicao_deposito + "\n"
                    + "LEFT JOIN CONTABIL_RECURSO R ON  R.ID_RECURSO = C.ID_RECURSO\n"
                    + "LEFT JOIN CONTABIL_BANCO B ON  B.ID_BANCO = C.ID_BANCO\n\n"
                    + where + left_condicao_retirada + " and M.ESPECIE = 'R' and M.TRANSF_ANTERIOR = 'N' \n"
                    + "and SUBSTRING(M.DOCUMENTO FROM 1 FOR 1) NOT IN ('0', '1', '2', '3', '4', '5', '6', '7', '8', '9')\n"
                    + "GROUP BY M.DATA, C.ID_CONTA, B.NOME, C.NOME, C.NUMERO, C.DIGITO_CONTA, R.ID_RECURSO, R.NOME, M.ESPECIE, M.DOCUMENTO, M.HISTORICO, M.TIPO, C.CAIXA";
            System.out.println(sql + (ord != null ? ord : ""));

            Vector vmovimentos = acesso.getVector(sql + (ord != null ? ord : ""));

            // The opening balance is computed once per account and copied into every row of that
            // account.
            vl_anterior = getSaldoAnterior(id_conta);

            // An account with no movements still gets one placeholder row, built from the account
            // query columns; its number lacks the check digit.
            if (vmovimentos.size() == 0) {
                Tabela tab = new Tabela();
                tab.setCompensado("Normal");
                tab.setTipo(TipoConciliacao.SemMovimentacao);
                tab.setData("");
                tab.setRecurso("");
                tab.setConta(Util.extrairStr(conta[0]) + " " + Util.extrairStr(conta[2]));
                tab.setNumero(Util.extrairStr(conta[1]));
                tab.setRecurso(Util.extrairStr(conta[4]) + " " + Util.extrairStr(conta[5]));
                tab.setHistorico("SEM MOVIMENTOS NO PERÍODO");
                tab.setAnterior(vl_anterior);
                tab.setNome_agencia(Util.extrairStr(conta[6]));
                tab.setDocumento("");
                lista.add(tab);
            }
            // With zero rows this sets a maximum of -1, and the loop does not run.
            progress.setMaxProgress(vmovimentos.size() - 1);
            for (int i = 0; i < vmovimentos.size(); i++) {
                progress.setProgress(i);
                Object[] itm = (Object[]) vmovimentos.get(i);
                boolean contaCaixa = Util.extrairStr(itm[11]).equals("S");
                String documento = Util.extrairStr(itm[7]);
                String especie = Util.extrairStr(itm[6]);
                boolean deposito = especie.equals("D");
                // A row counts as a cheque only when it is a withdrawal and its trimmed document
                // is an integer.
                boolean naoCheque = deposito || !Util.isInteger(documento.trim());
                Tabela tab = new Tabela();
                String data;
                // Period filter on CC.DATA shared by the three compensation queries below.
                if (mensal) {
                    data = " and extract(month from CC.DATA) = " + mes;
                } else {
                    data = " and CC.DATA between " + data1 + " and " + data2;
                }
                tab.setAnterior(vl_anterior);
                if (itm[0] == null) {
                    tab.setData("");
                } else {
                    tab.setData(Util.parseSqlToBrDate(itm[0]));
                }
                tab.setConta(Util.extrairStr(itm[1]) + " " + Util.extrairStr(itm[2]));
                tab.setNumero(Util.extrairStr(itm[3]));
                tab.setRecurso(Util.extrairStr(itm[4]) + " " + Util.extrairStr(itm[5]));
                String historico = Util.extrairStr(itm[8]);
                // Only a row with no date gets the placeholder history. Empty histories on dated
                // rows are filled: deposits get a fixed text, withdrawals look up the cheque's
                // history.
                if (itm[0] != null) {
                    if (historico.length() == 0) {
                        if (especie.equals("D")) {
                            historico = "DEPOSITO EFETUADO NESTA DATA";
                        } else {
                            historico = getHistorico(Util.extrairStr(documento), Util.extrairInteiro(itm[1]));
                        }
                    }
                } else {
                    historico = "SEM MOVIMENTOS NO PERÍODO";
                }
                boolean verificar = true;
                // Looks up the latest compensation inside the period. If it falls after the row's
                // date period, the row is marked as having passed through transit, and the
                // compensation count check is skipped.
                if (itm[0] != null) {
                    Date dt = Util.extrairDate(itm[0], acesso.getBD());
                    String sql_compensado
                            = "select max(CC.DATA) from CONTABIL_COMPENSADO CC where CC.CHEQUE = "
                            + Util.quotarStr(documento) + " and CC.ID_CONTA = " + itm[1]
                            + " and CC.ID_EXERCICIO = " + exercicio + " and CC.ID_ORGAO = "
                            + Util.quotarStr(orgao) + data;
                    EddyDataSource.Query qry2 = acesso.newQuery(sql_compensado);
                    qry2.next();
                    Date dtCompensado = qry2.getDate(1);
                    if (dtCompensado != null) {
                        long vl1, vl2;
                        // Months are compared as yyyymm numbers: exercicio with the compensation
                        // month against the year and month of the row date. For example, exercicio
                        // Y with compensation month 3 gives Y03, and a row dated month 2 of Y
                        // gives Y02, so Y03 > Y02 marks transit.
                        if (mensal) {
                            vl1 = new Long(exercicio + ""
                                    + Util.formatarDecimal("00", Integer.valueOf(Util.getMes(dtCompensado))));
                            vl2 = new Long(Util.getAno(dt) + "" + Util.formatarDecimal("00", Integer.valueOf(Util.getMes(dt))));
                        } else { // usando intervalo de datas
                            // In range mode the comparison is in milliseconds: the row is in
                            // transit when its date is before the start of data1.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                vl1 = sdf.parse(Util.desmascarar("'", data1)).getTime(); // data inicial
                            } catch (ParseException ex) {
                                throw new RuntimeException(ex);
                            }
                            vl2 = dt.getTime();
                        }
                        if (vl1 > vl2) {
                            historico += " (passou em trânsito)";
                            verificar = false;
                        }
                    }
                }
                tab.setDocumento(Util.extrairStr(documento));
                tab.setNumero(Util.extrairStr(itm[3]));
                double valor = Util.extrairDouble(itm[9]);
                if (deposito) {
                    tab.setDeposito(valor);
                } else {
                    tab.setRetirada(valor);
                }
                tab.setHistorico(historico);
                boolean compensado;
                String tipo = Util.extrairStr(itm[10]);
                // Only rows whose tipo starts with "P" (the 'PGO' cheque arm) are checked for
                // compensation; the rest are treated as compensated.
                if (verificar && tipo.length() > 0 && tipo.substring(0, 1).equals("P")) {
                    String sql_compensado
                            = "select case count(*) when 0 then 'N' else 'S' end from CONTABIL_COMPENSADO CC where CC.CHEQUE = "
                            + Util.quotarStr(documento) + " and CC.ID_CONTA = " + itm[1]
                            + " and CC.ID_EXERCICIO = " + exercicio + " and CC.ID_ORGAO = "
                            + Util.quotarStr(orgao) + data;
                    EddyDataSource.Query qry2 = acesso.newQuery(sql_compensado);
                    qry2.next();
                    compensado = qry2.getString(1).equals("S");
                } else {
                    compensado = true; // ignora comprovantes que não são pagamentos aqui
                }
                // Deposits, non-cheques, compensated cheques and cash accounts are normal. Only
                // uncompensated cheques on non-cash accounts reach the else branch.
                boolean normal = deposito || naoCheque || compensado || contaCaixa;
                if (normal) {
                    tab.setCompensado("Normal");
                    if (naoCheque) {
                        tab.setTipo(TipoConciliacao.Normal);
                    } else {
                        tab.setTipo(TipoConciliacao.SaldoConformeExtratoBancario);
                    }
                } else {
                    // A negative withdrawal value is kept as normal rather than listed as a cheque
                    // in transit.
                    if (tab.getRetirada() < 0) {
                        normal = true;
                        tab.setCompensado("Normal");
                        tab.setTipo(TipoConciliacao.SaldoConformeExtratoBancario);
                    } else {
                        tab.setCompensado("Cheques em trânsito");
                        tab.setTipo(TipoConciliacao.SaidaNaoConsideradaPeloBanco);
                    }
                }
                // For compensated rows, the compensated sum in the period is compared with the
                // total of bank movements for the document up to the period end. qry2 is read
                // before getValorTotalCheque opens its own query.
                if (compensado) {
                    String sql_compensado
                            = "select sum(VALOR) from CONTABIL_COMPENSADO CC where CC.CHEQUE = "
                            + Util.quotarStr(documento) + " and CC.ID_CONTA = " + itm[1]
                            + " and CC.ID_EXERCICIO = " + exercicio + " and CC.ID_ORGAO = "
                            + Util.quotarStr(orgao) + data;
                    EddyDataSource.Query qry2 = acesso.newQuery(sql_compensado);
                    qry2.next();
                    String condicao_valor_cheque = mensal
                            ? " and CC.ID_CONTA = " + itm[1] + " and (extract(month from CC.DATA) <= " + mes + " and CC.ID_EXERCICIO = " + exercicio
                            + " or CC.ID_EXERCICIO < " + exercicio + ")" : " and CC.ID_CONTA = " + itm[1] + " and CC.DATA <= " + data2;
                    // Applies only to real cheques; an unequal total moves the row to the problem
                    // list, labelled by chequeAregularizar.
                    if (!naoCheque && !deposito
                            && qry2.getDouble(1) != getValorTotalCheque(documento, condicao_valor_cheque)) {
                        if (chequeAregularizar(documento)) {
                            tab.setCompensado("Cheque a regularizar");
                        } else {
                            tab.setCompensado("Valor compensado não confere com pagamentos");
                        }
                        tab.setTipo(TipoConciliacao.SaidaNaoConsideradaPelaContabilidade);
                        normal = false;
                    }
                }
                // Problem rows are held in a separate list and appended after the extra sections,
                // so they end up last for their account.
                if (normal) {
                    lista.add(tab);
                } else {
                    problemas.add(tab);
                }
            }
            // Both helpers run after the movement loop, so their rows follow the normal rows;
            // problemas is then merged and cleared for the next account.
            adicionarChequesEmTransitoAnteriores(lista, id_conta, vl_anterior);
            adicionarConciliacoesSemMovimento(lista, id_conta, vl_anterior);
            lista.addAll(problemas);
            problemas.clear();
        }
        return lista;
    }

    /**
     * Uses this instance's period fields; orgao and exercicio come from the static fields.
     */
    public double getSaldoAnterior(int id_conta) {
        return getSaldoAnterior(acesso, id_conta, mes, data1, data2, mensal);
    }

    /**
     * Opening balance = deposits - withdrawals before the period in exercicio + earlier cheque
     * withdrawals still uncompensated before the period + all TRANSF_ANTERIOR = 'S' movements of
     * exercicio. For example, 1000 - 600 + 150 + 200 = 750. The uncompensated cheques are added
     * back because the bank has not debited them yet.
     */
    public static double getSaldoAnterior(Acesso acesso, int id_conta, int mes, String data1, String data2, boolean mensal) {
        String condicao = "";
        // In monthly mode with mes = 1 no month is "< 1", so deposits and withdrawals of exercicio
        // contribute zero.
        if (mensal) {
            condicao = "AND ID_EXERCICIO = " + exercicio + " AND EXTRACT(MONTH FROM DATA) < " + mes;
        } else {
            condicao = "AND ID_EXERCICIO = " + exercicio + " AND DATA < " + data1;
        }
        condicao += " AND ID_ORGAO = " + Util.quotarStr(orgao);
        String sql = "SELECT SUM(VALOR) FROM CONTABIL_MOVIMENTO_BANCO WHERE TRANSF_ANTERIOR = 'N' AND ESPECIE = 'D' "
                + "AND ID_CONTA = " + id_conta + " " + condicao;
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        double vl_deposito = Util.extrairDouble(lin[0]);

        sql = "SELECT SUM(VALOR) FROM CONTABIL_MOVIMENTO_BANCO WHERE TRANSF_ANTERIOR = 'N' AND ESPECIE = 'R' AND ID_CONTA = " + id_conta + " " + condicao;
        qry = acesso.getMatrizPura(sql);
        lin = (Object[]) qry.get(0);
        double vl_retirada = Util.extrairDouble(lin[0]);

        String data_condicao;
        if (mensal) {
            data_condicao = " (extract(month from M.DATA) <= 12 and extract(year from M.DATA) < " + exercicio + "\n"
                    + "or extract(month from M.DATA) < " + mes + " and extract(year from M.DATA) = " + exercicio + ")";
        } else {
            data_condicao = "M.DATA < " + data1;
        }
        String data_ = data1;
        String data_condicao_compensado;
        // Unlike adicionarChequesEmTransitoAnteriores, compensations here count only strictly
        // before the period (month < mes, or CC.DATA < data1), matching an opening balance.
        if (mensal) {
            data_condicao_compensado = "(extract(month from CC.DATA) <= 12 and extract(year from CC.DATA) < " + exercicio + "\n"
                    + "or extract(month from CC.DATA) < " + mes + " and extract(year from CC.DATA) = " + exercicio + ")";
        } else {
            data_condicao_compensado = "CC.DATA < " + data_;
        }
        sql = "select sum(M.VALOR) from CONTABIL_CONTA C\n"
                + "inner join CONTABIL_MOVIMENTO_BANCO M on C.ID_CONTA = M.ID_CONTA and " + data_condicao + " and C.ID_ORGAO = M.ID_ORGAO and M.ESPECIE = 'R' and\n"
                + "(select count(*) from CONTABIL_COMPENSADO CC where CC.CHEQUE = M.DOCUMENTO and CC.ID_CONTA = M.ID_CONTA and CC.ID_ORGAO = M.ID_ORGAO and "
                + data_condicao_compensado + ") = 0 and SUBSTRING(M.DOCUMENTO FROM 1 FOR 1) IN ('0','1','2','3','4','5','6','7','8','9') "
                + "and C.ID_CONTA = " + id_conta + " and C.ID_ORGAO = " + Util.quotarStr(orgao) + " and C.CAIXA = 'N'";
        System.out.println(sql);
        qry = acesso.getMatrizPura(sql);
        lin = (Object[]) qry.get(0);
        double vl_transito_anterior = Util.extrairDouble(lin[0]);

        double vl_anterior = vl_deposito - vl_retirada + vl_transito_anterior;
        // Transferências de outros anos
        sql = "SELECT SUM(VALOR) FROM CONTABIL_MOVIMENTO_BANCO WHERE TRANSF_ANTERIOR = 'S' "
                + "AND ID_CONTA = " + id_conta + " AND ID_EXERCICIO = " + exercicio
                + " AND ID_ORGAO = " + Util.quotarStr(orgao);
        qry = acesso.getMatrizPura(sql);
        lin = (Object[]) qry.get(0);
        double vl_ano_anterior = Util.extrairDouble(lin[0]);

        return vl_anterior + vl_ano_anterior;
    }

    /**
     * Row bean passed to JRBeanCollectionDataSource. Its property names, taken from the getters,
     * are the field names the Jasper template reads.
     */
    public static class Tabela {

        private String data;
        private String conta;
        private String recurso;
        private String numero;
        private String documento;
        private String historico;
        private String nome_agencia;
        /**
         * Opening balance of the row's account, repeated on every row of that account.
         */
        private double anterior;
        private double deposito;
        private double retirada;
        /**
         * Holds a section label such as "Normal" or "Cheques em trânsito", not a yes/no flag.
         */
        private String compensado;
        private TipoConciliacao tipo;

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

        public String getCompensado() {
            return compensado;
        }

        public void setCompensado(String compensado) {
            this.compensado = compensado;
        }

        public TipoConciliacao getTipo() {
            return tipo;
        }

        public void setTipo(TipoConciliacao tipo) {
            this.tipo = tipo;
        }

        public String getNome_agencia() {
            return nome_agencia;
        }

        public void setNome_agencia(String nome_agencia) {
            this.nome_agencia = nome_agencia;
        }
    }
}
