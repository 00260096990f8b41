package comum;

import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.sql.Statement;

public class Contabilizacao2016 {

    // Returns the ID_REGPLANO of the counterpart account of id_plano in the given year, or -1 when there is none.
    private int getContaResto(EddyConnection transacao, String id_plano, int id_exercicio)
    {
        String id_plano_resto = "";

        if (id_plano.equals("211110101")) id_plano_resto = "211110201";
        else if (id_plano.equals("211110105")) id_plano_resto = "211110202";
        else if (id_plano.equals("211210100")) id_plano_resto = "211210200";
        else if (id_plano.equals("211310100")) id_plano_resto = "211310200";
        else if (id_plano.equals("212110102")) id_plano_resto = "212110103";
        else if (id_plano.equals("212110202")) id_plano_resto = "212110203";
        else if (id_plano.equals("212130102")) id_plano_resto = "212130103";
        else if (id_plano.equals("212130202")) id_plano_resto = "212130203";
        else if (id_plano.equals("212140102")) id_plano_resto = "212140103";
        else if (id_plano.equals("212140202")) id_plano_resto = "212140203";
        else if (id_plano.equals("212150102")) id_plano_resto = "212150103";
        else if (id_plano.equals("212150202")) id_plano_resto = "212150203";
        else if (id_plano.equals("212210102")) id_plano_resto = "212210103";
        else if (id_plano.equals("212210202")) id_plano_resto = "212210203";
        else if (id_plano.equals("212310200")) id_plano_resto = "212310300";
        else if (id_plano.equals("212330200")) id_plano_resto = "212330300";
        else if (id_plano.equals("212340200")) id_plano_resto = "212340300";
        else if (id_plano.equals("212350200")) id_plano_resto = "212350300";
        else if (id_plano.equals("212410200")) id_plano_resto = "212410300";
        else if (id_plano.equals("212510200")) id_plano_resto = "212510300";
        else if (id_plano.equals("212530200")) id_plano_resto = "212530300";
        else if (id_plano.equals("212540200")) id_plano_resto = "212540300";
        else if (id_plano.equals("212550200")) id_plano_resto = "212550300";
        else if (id_plano.equals("212610200")) id_plano_resto = "212610300";
        else if (id_plano.equals("213110102")) id_plano_resto = "213110200";
        else if ((id_plano.equals("213110200")) && (id_exercicio > 2014)) id_plano_resto = "213110101";
        else if (id_plano.equals("213110502")) id_plano_resto = "213110503";
        else if (id_plano.equals("213210102")) id_plano_resto = "213210200";
        else if (id_plano.equals("218910102")) id_plano_resto = "218910103";
        else if (id_plano.equals("218910801")) id_plano_resto = "218910802";
        else if (id_plano.equals("218911101")) id_plano_resto = "218911102";
        else if (id_plano.equals("218919901")) id_plano_resto = "218919902";
        else if (id_plano.equals("218920501")) id_plano_resto = "218920502";
        else if (id_plano.equals("218929901")) id_plano_resto = "218929902";
        else if (id_plano.equals("211430101")) id_plano_resto = "211430101";
        else if (id_plano.equals("211430600")) id_plano_resto = "211430600";
        else if (id_plano.equals("218930000")) id_plano_resto = "218930000";


        String sql = "SELECT ID_REGPLANO FROM CONTABIL_PLANO_CONTA p \n" +
                "where p.ID_PLANO = "+ Util.quotarStr(id_plano_resto) +" and p.ID_EXERCICIO = "+id_exercicio;

        try {
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            if (qry.next()) {
                return qry.getInt(1);
            } else {
                return -1;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    public static void escriturarPreLiquidacao(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, int idExercicio, String sgbd) throws Exception {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            Statement stmt_temp = transacao.createEddyStatement();
            String sql_debito = "SELECT D.ID_REGPLANO\n" +
                    "FROM CONTABIL_DESPESA D \n" +
                    "WHERE D.ID_REGDESPESA = " + lancto.id_regdespesa + " AND D.ID_EXERCICIO = " + lancto.id_exercicio;
            String sql_credito = "SELECT D.ID_CONTRAPARTIDA\n" +
                    "FROM CONTABIL_DESPESA D \n" +
                    "WHERE D.ID_REGDESPESA = " + lancto.id_regdespesa + " AND D.ID_EXERCICIO = " + lancto.id_exercicio;
            String sql = "select I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" +
                    "from CONTABIL_EVENTO E \n" +
                    "inner join CONTABIL_EVENTO_ITEM I on I.ID_EVENTO = E.ID_EVENTO and I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                    "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = I.ID_DEBITO\n" +
                    "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = I.ID_CREDITO\n" +
                    "where E.ID_EXERCICIO = " + idExercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento) +
                    "";

            ResultSet qry = stmt.executeQuery(sql);

            double vl_lancto = lancto.valor;

            int conte = 0;
            while (qry.next()) {
                conte++;
                double valor = vl_lancto >= 0 ? vl_lancto : vl_lancto * -1;
                int id_debito = 0;
                int id_credito = 0;

                if ((lancto.tipo_evento.equals("ELO")) || (lancto.tipo_evento.equals("ELR"))) {
                    id_debito = qry.getInt(1);
                    id_credito = qry.getInt(2);
                } else {
                    id_debito = qry.getInt(2);
                    id_credito = qry.getInt(1);
                }
                if ((qry.getInt(3) == 0) && (qry.getInt(4) == 0)) {
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_debito);
                    if (qry_despesa.next()) {
                        if ((lancto.tipo_evento.equals("ELO")) || (lancto.tipo_evento.equals("ELR"))) {
                            id_debito = qry_despesa.getInt(1);
                        } else {
                            id_credito = qry_despesa.getInt(1);
                        }
                    }
                    qry_despesa = stmt_temp.executeQuery(sql_credito);
                    if (qry_despesa.next()) {
                        if ((lancto.tipo_evento.equals("ELO")) || (lancto.tipo_evento.equals("ELR"))) {
                            id_credito = qry_despesa.getInt(1);
                        } else {
                            id_debito = qry_despesa.getInt(1);
                        }
                    }

                } else if (qry.getInt(3) == 0) {
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_debito);
                    if (qry_despesa.next()) {
                        if ((lancto.tipo_evento.equals("ELO")) || (lancto.tipo_evento.equals("ELR"))) {
                            id_debito = qry_despesa.getInt(1);
                        } else {
                            id_credito = qry_despesa.getInt(1);
                        }
                    }
                } else if (qry.getInt(4) == 0) {
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_credito);
                    if (qry_despesa.next()) {
                        if ((lancto.tipo_evento.equals("ELO")) || (lancto.tipo_evento.equals("ELR"))) {
                            id_credito = qry_despesa.getInt(1);
                        } else {
                            id_debito = qry_despesa.getInt(1);
                        }
                    }
                }
                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
                }
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));
                }

                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);

            }
            if (conte == 0) {
                System.out.println("Verifique se o evento " + lancto.evento + " esta cadastrado! " + "Id: " +
                        lancto.id_lancto);
            }
        } finally {
            if (stmt != null)
                stmt.close();
        }
    }

    public static double somarRetencaoOrcamentria(EddyConnection transacao, LanctoEscriturar lancto) {
        double total = 0;
        String sql = "select SUM(r.VALOR)\n" +
                "from CONTABIL_RETENCAO r \n" +
                "inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n" +
                "and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n" +
                "left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n" +
                "left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n" +
                "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n" +
                "left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n" +
                "left join CONTABIL_CONTRATO c on c.ID_CONTRATO = r.ID_CONTRATO and c.ID_ORGAO = r.ID_ORGAO\n" +
                "where fh.TIPO_FICHA = 'O' and r.ID_LIQUIDACAO = " + lancto.id_lancto;
        try {
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            if (qry.next()) {
                total = qry.getDouble(1);
            }
            qry.getStatement().close();
            return total;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
