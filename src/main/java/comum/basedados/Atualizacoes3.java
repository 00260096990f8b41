/*
 * Defines an ordered list of Firebird schema and data migration steps for tables named CONTABIL_,
 * COMPRA, RCMS, ESTOQUE_, PATRIMONIO_, FROTA_ and PPA_. Each element is an anonymous Atualizacao
 * whose atualizar() usually opens its own transaction with acesso.novaTransacao(), runs DDL or
 * data fixes, commits, then calls criarTriggersUsuarioRotina for each changed table and often
 * atualizarPermissoes, closing the connection in a finally block. The steps share no Java state
 * beyond the captured Acesso; they depend on each other only through the database. Many steps use
 * tables, columns, generators or flags created by earlier entries, so the array order is part of
 * the contract and new steps belong at the end.
 */
package comum.basedados;

import static comum.Funcao.isCodigoDespesaServico;
import static componente.Util.extrairInteiro;
import static componente.Util.extrairStr;
import static componente.Util.quotarStr;
import static eddydata.usuario.v2.UsuarioRotinaFirebird.criarTriggersUsuarioRotina;
import static eddydata.usuario.v2.UsuarioRotinaFirebird.removerTriggers;

import componente.Acesso;
import componente.EddyConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class Atualizacoes3 {

	/**
	 * Filled once by the constructor, with the steps in declaration order. It is package-private
	 * and has no accessor in this class.
	 */
	Atualizacao[] atualizacoes;

	/**
	 * Lets every anonymous step call the permission refresh without qualification. It only
	 * forwards to Atualizacoes2, so the permission rules themselves live there and a change to
	 * them affects both classes.
	 */
	static void atualizarPermissoes(Acesso acesso) throws SQLException {
		Atualizacoes2.atualizarPermissoes(acesso);
	}

	/**
	 * Only builds the array; no SQL runs here. Every step captures the acesso parameter, which
	 * must stay effectively final. Each step uses it later for its connections, existence checks
	 * and helper calls, when its atualizar() is invoked.
	 */
	public Atualizacoes3(Acesso acesso) {
	atualizacoes = new Atualizacao[] { new Atualizacao() {
		// Creates the restitution header table and then its item table, each only if absent. The
		// header must come first because the item table's foreign key points at
		// CONTABIL_RESTITUICAO. Each CREATE is committed before criarTriggersUsuarioRotina, which
		// takes acesso rather than this connection, so the new table is already committed when it
		// runs. Because both creations are guarded by tabelaExiste, a rerun only repeats the
		// permission refresh.
		protected void atualizar() throws Exception {
			EddyConnection conexao = acesso.novaTransacao();
			try {
				// **************** CONTABIL_RESTITUICAO ****************
				if (!acesso.tabelaExiste("CONTABIL_RESTITUICAO")) {
					String sql;
					// The three foreign keys need CONTABIL_FICHA_RECEITA, CONTABIL_CONTRATO and
					// CONTABIL_CONVENIO with these key columns. Key updates cascade, but no delete
					// rule is given, so deleting a referenced row that restitutions still point at
					// is rejected. BAIXA defaults to 'N' for rows inserted without it.
					sql = "create table CONTABIL_RESTITUICAO (\n"
							+ "	ID_RESTITUICAO integer not null primary key,\n"
							+ "	ID_FICHA integer not null,\n"
							+ "	ID_ORGAO varchar(8) not null,\n"
							+ "	ID_EXERCICIO integer not null,\n"
							+ "	DATA date not null,\n"
							+ "	ID_CONVENIO varchar(8),\n"
							+ "	ID_CONTRATO varchar(16),\n"
							+ " BAIXA char(1) default 'N' not null,\n"
							+ "	constraint \"FK_CONTABIL_RESTITUICAO1\"\n"
							+ "		foreign key (ID_EXERCICIO, ID_ORGAO, ID_FICHA) references\n"
							+ "		CONTABIL_FICHA_RECEITA (ID_EXERCICIO, ID_ORGAO, ID_FICHA) on update cascade,\n"
							+ "	constraint \"FK_CONTABIL_RESTITUICAO2\" foreign key (ID_CONTRATO, ID_ORGAO) references\n"
							+ "		CONTABIL_CONTRATO (ID_CONTRATO, ID_ORGAO) on update cascade,\n"
							+ "	constraint \"FK_CONTABIL_RESTITUICAO3\" foreign key (ID_CONVENIO, ID_ORGAO) references\n"
							+ "		CONTABIL_CONVENIO (ID_CONVENIO, ID_ORGAO) on update CASCADE)";
					conexao.createEddyStatement().executeUpdate(sql);
					conexao.commit();
					criarTriggersUsuarioRotina(acesso, "CONTABIL_RESTITUICAO");
				}
				// **************** CONTABIL_RESTITUICAO_ITEM ****************
				if (!acesso.tabelaExiste("CONTABIL_RESTITUICAO_ITEM")) {
					String sql;
					// Unlike the header's own keys, this foreign key cascades deletes as well as
					// updates, so removing a restitution also removes its items.
					sql = "create table CONTABIL_RESTITUICAO_ITEM (\n"
							+ "	ID_ITEM integer not null primary key,\n"
							+ "    ID_RESTITUICAO integer not null,\n"
							+ "    DOCUMENTO varchar(40) not null,\n"
							+ "    VALOR numeric(18, 2) not null,\n"
							+ "    constraint \"FK_CONTABIL_RESTITUICAO_ITEM1\" foreign key (ID_RESTITUICAO) \n"
							+ "    	references CONTABIL_RESTITUICAO (ID_RESTITUICAO) on update cascade on delete cascade)";
					conexao.createEddyStatement().executeUpdate(sql);
					conexao.commit();
					criarTriggersUsuarioRotina(acesso, "CONTABIL_RESTITUICAO_ITEM");
				}
				atualizarPermissoes(acesso);
			} finally {
				conexao.close();
			}
		}
	}, new Atualizacao() {
		// Seeds a new generator from existing data. The maximum ID_LANCTO is read before the
		// generator exists. The generator is then set to that maximum itself, not max + 1, so the
		// next GEN_ID(GEN_LANCTO_RECEITA, 1) returns max + 1: with a maximum of 57 the generator
		// holds 57 and hands out 58. The statements go through executarSQLbd instead of a
		// transaction opened here.
		protected void atualizar() throws Exception {
			Vector<Object[]> vetor = acesso.getVector("select max(ID_LANCTO) from CONTABIL_LANCTO_RECEITA");
			// An aggregate without GROUP BY always returns exactly one row, so get(0) exists even
			// on an empty table. In that case the value read is SQL NULL, and what extrairInteiro
			// turns it into decides the generator value.
			Integer aux = extrairInteiro(vetor.get(0)[0]);
			String sql = "CREATE GENERATOR GEN_LANCTO_RECEITA;";
			acesso.executarSQLbd(sql);
			sql = "SET GENERATOR GEN_LANCTO_RECEITA TO " + aux;
			acesso.executarSQLbd(sql);
			// No existence check guards this index, so the step expects
			// CONTABIL_LANCTO_RECEITA_IDX1 not to exist yet.
			sql = "CREATE INDEX CONTABIL_LANCTO_RECEITA_IDX1 ON CONTABIL_LANCTO_RECEITA (TIPO, ID_ORGAO, ID_EXERCICIO);";
			acesso.executarSQLbd(sql);
		}
	},
			new Atualizacao() {
				// Adds ID_CONTA as NOT NULL only when the column is missing, then always adds
				// FK_CONTABIL_RESTITUICAO4 to CONTABIL_CONTA. The column is committed first
				// because the constraint names it. The constraint itself is not guarded: if it
				// already exists the statement throws, and criarTriggersUsuarioRotina after it is
				// not reached.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						// **************** CONTABIL_RESTITUICAO ****************
						if (!acesso.campoExiste("CONTABIL_RESTITUICAO", "ID_CONTA")) {
							String sql;
							sql = "alter table CONTABIL_RESTITUICAO add ID_CONTA integer not null";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();
						}
						String sql;
						sql = "alter table CONTABIL_RESTITUICAO add constraint \"FK_CONTABIL_RESTITUICAO4\"\n"
								+ "     foreign key (ID_ORGAO, ID_CONTA) references CONTABIL_CONTA"
								+ "      (ID_ORGAO, ID_CONTA) on update cascade";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						criarTriggersUsuarioRotina(acesso, "CONTABIL_RESTITUICAO");
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// ID_FORNECEDOR (NOT NULL) and ID_ORGAO (nullable) are added in one ALTER, both
				// keyed on ID_FORNECEDOR being missing. The composite foreign key then pairs them
				// against FORNECEDOR (ID_ORGAO, ID_FORNECEDOR). As in the step above, the
				// constraint is added unconditionally and must not exist yet.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						// **************** CONTABIL_RESTITUICAO_ITEM ****************
						if (!acesso.campoExiste("CONTABIL_RESTITUICAO_ITEM", "ID_FORNECEDOR")) {
							String sql;
							sql = "alter table CONTABIL_RESTITUICAO_ITEM add ID_FORNECEDOR integer not null,\n"
									+ "add ID_ORGAO varchar(8)";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();
						}
						String sql;
						sql = "alter table CONTABIL_RESTITUICAO_ITEM add constraint \"FK_CONTABIL_RESTITUICAO_ITEM2\""
								+ " foreign key (ID_ORGAO, ID_FORNECEDOR) references FORNECEDOR"
								+ " (ID_ORGAO, ID_FORNECEDOR) on update cascade";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						criarTriggersUsuarioRotina(acesso, "CONTABIL_RESTITUICAO_ITEM");
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Creates two CONTABIL_DIARIO indexes, on ID_CONVENIO and on ID_CONTRATO, in one
				// transaction. The single commit is reached only if both CREATE statements
				// succeed, so an existing first index name stops the second as well.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "CREATE INDEX IDX_CONTABIL_DIARIO3 ON CONTABIL_DIARIO(ID_CONVENIO);";
						conexao.createEddyStatement().executeUpdate(sql);
						sql = "CREATE INDEX IDX_CONTABIL_DIARIO4 ON CONTABIL_DIARIO(ID_CONTRATO);";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Creates CONTABIL_RECURSO_SALDO and the sequence GEN_RECURSO_SALDO in the same
				// transaction and commits them together. The sequence exists only because of this
				// branch, so a database that already had the table gets no sequence from this
				// step. Balances are removed with their recurso through the delete cascade.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						// **************** CONTABIL_RECURSO_SALDO ****************
						if (!acesso.tabelaExiste("CONTABIL_RECURSO_SALDO")) {
							String sql;
							sql = "create table CONTABIL_RECURSO_SALDO (\n"
									+ "    ID_RECURSOSALDO integer not null primary key,\n"
									+ "    ID_RECURSO varchar(9) not null,\n"
									+ "    ID_EXERCICIO integer not null,\n"
									+ "    VALOR numeric(18, 2) not null,\n"
									+ "    constraint \"FK_CONTABIL_RECURSO_SALDO1\" foreign key (ID_RECURSO) \n"
									+ "    	references CONTABIL_RECURSO (ID_RECURSO) on update cascade on delete cascade)";
							conexao.createEddyStatement().executeUpdate(sql);
							sql = "CREATE SEQUENCE GEN_RECURSO_SALDO;";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();
							criarTriggersUsuarioRotina(acesso, "CONTABIL_RECURSO_SALDO");
						}
						atualizarPermissoes(acesso);
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Replaces the stored VL_PAGO column of CONTABIL_PRECATORIO with a computed one.
				// Triggers are removed before the drop and recreated only at the end. The drop is
				// committed before the ADD because both use the same column name. Values stored in
				// the old column are discarded, since the new column is derived on every read.
				protected void atualizar() throws Exception {
					removerTriggers(acesso, "CONTABIL_PRECATORIO");
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "alter table CONTABIL_PRECATORIO drop VL_PAGO";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						// VL_PAGO sums CONTABIL_PAGAMENTO.VALOR over payments on any EMO or SEO
						// row that shares ID_EMPENHO, ID_ORGAO and ID_EXERCICIO with an empenho
						// linked to this precatório by NUM_ACAO, NUM_PRECATORIO and ID_ORGAO. With
						// no such payments, SUM yields NULL, not 0. Example: a linked EMO row
						// whose register has payments of 100.00 and 250.00 gives 350.00.
						sql = "alter table CONTABIL_PRECATORIO add VL_PAGO COMPUTED BY ((select sum(P.VALOR) from CONTABIL_PRECATORIO PR\n"
								+ "inner join CONTABIL_EMPENHO E on E.NUM_ACAO = PR.NUM_ACAO and\n"
								+ "	PR.NUM_PRECATORIO = E.NUM_PRECATORIO and PR.ID_ORGAO = E.ID_ORGAO\n"
								+ "inner join CONTABIL_EMPENHO E_ on E.ID_EMPENHO = E_.ID_EMPENHO and\n"
								+ "	E.ID_ORGAO = E_.ID_ORGAO and E.ID_EXERCICIO = E_.ID_EXERCICIO\n"
								+ "    and E_.TIPO_DESPESA in ('EMO', 'SEO')\n"
								+ "inner join CONTABIL_PAGAMENTO P on P.ID_REGEMPENHO = E_.ID_REGEMPENHO\n"
								+ "where PR.NUM_ACAO = CONTABIL_PRECATORIO.NUM_ACAO\n"
								+ "	and PR.NUM_PRECATORIO = CONTABIL_PRECATORIO.NUM_PRECATORIO\n"
								+ "        and PR.ID_ORGAO = CONTABIL_PRECATORIO.ID_ORGAO))";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						criarTriggersUsuarioRotina(acesso, "CONTABIL_PRECATORIO");
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Drops and recreates ESTOQUE_CONFERENCIA so that it exposes ID_ESTOQUE from the
				// stock movement. The DROP is committed before CREATE reuses the name. DROP VIEW
				// fails when the view is absent, which ends the step before anything else runs.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "DROP VIEW ESTOQUE_CONFERENCIA";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						// Each purchase is expanded through left joins to its movements, empenho
						// rows and liquidations. Only rows whose subelement ID_DESPESA has
						// characters 5 and 6 equal to 30, 32 or 52 are kept; a code such as
						// 339030xx yields '30'. E_ finds any empenho row of the purchase, and E
						// then takes every row of that empenho whose TIPO_DESPESA is EMO, SEO, EMR
						// or SER.
						sql = "CREATE VIEW ESTOQUE_CONFERENCIA( ID_REGEMPENHO, ID_MOVIMENTO, ID_LIQUIDACAO, ID_COMPRA, ID_FORNECEDOR, DT_COMPRA, DT_MOVIMENTO, DT_LIQUIDACAO, ID_EXERCICIO, ID_EXERCICIOOF, ID_ORGAO, ID_ESTOQUE) AS select E.ID_REGEMPENHO, EM.ID_MOVIMENTO, L.ID_LIQUIDACAO, C.ID_COMPRA, C.ID_FORNECEDOR, C.DATA as DT_COMPRA, EM.DATA as DT_MOVIMENTO, L.DATA as DT_LIQUIDACAO, EM.ID_EXERCICIO, C.ID_EXERCICIO as ID_EXERCICIOOF, C.ID_ORGAO, EM.ID_ESTOQUE from COMPRA C left join ESTOQUE_MOVIMENTO EM on C.ID_COMPRA = EM.ID_COMPRA and C.ID_EXERCICIO = EM.ID_EXERCICIOOF and C.ID_ORGAO = EM.ID_ORGAO left join CONTABIL_DESPESA D on D.ID_REGDESPESA = C.ID_SUBELEMENTO left join CONTABIL_EMPENHO E_ on C.ID_COMPRA = E_.ID_COMPRA and C.ID_ORGAO = E_.ID_ORGAO and C.ID_EXERCICIO = E_.ID_EXERCICIO left join CONTABIL_EMPENHO E on E.ID_EMPENHO = E_.ID_EMPENHO and E.ID_ORGAO = C.ID_ORGAO and E.ID_EXERCICIO = C.ID_EXERCICIO and E.TIPO_DESPESA in ('EMO', 'SEO', 'EMR', 'SER') left join CONTABIL_LIQUIDACAO L on L.ID_REGEMPENHO = E.ID_REGEMPENHO where substring(D.ID_DESPESA from 5 for 2) in ('30', '32', '52');";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						// The cache table is changed only if it exists. The ALTER is committed
						// before the connection is closed.
						if (acesso.tabelaExiste("cache_estoque_conferencia")) {
							sql = "alter table cache_estoque_conferencia add id_estoque integer";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();
						}
						atualizarPermissoes(acesso);
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Sets GEN_LANCTO_RECEITA to the current maximum again without creating it, so it
				// needs the generator from the earlier step. With a maximum of 80, the next GEN_ID
				// returns 81.
				protected void atualizar() throws Exception {
					Vector<Object[]> vetor = acesso.getVector("select max(ID_LANCTO) from CONTABIL_LANCTO_RECEITA");
					Integer aux = extrairInteiro(vetor.get(0)[0]);
					String sql = "SET GENERATOR GEN_LANCTO_RECEITA TO " + aux;
					acesso.executarSQLbd(sql);
				}
			},
			new Atualizacao() {
				// Removes credits that have no matching decree, then adds the foreign key from
				// CONTABIL_CREDITO to CONTABIL_DECRETO. The two parts run in separate
				// transactions, and the second is opened only after the delete has been committed
				// and its connection closed.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						// A credit survives only if a decree matches on all six columns:
						// ID_DECRETO, ID_EXERCICIO, ID_ORGAO, ID_LEI, ID_TIPOCRED and
						// CREDITO_ADICIONAL. Adding the foreign key checks the existing rows, and
						// a credit without a matching decree would make that fail.
						sql = "delete from CONTABIL_CREDITO C where (select count(1) from CONTABIL_DECRETO D where D.ID_DECRETO = C.ID_DECRETO and D.ID_EXERCICIO = C.ID_EXERCICIO and D.ID_ORGAO = C.ID_ORGAO and D.ID_LEI = C.ID_LEI and D.ID_TIPOCRED = C.ID_TIPOCRED and D.CREDITO_ADICIONAL = C.CREDITO_ADICIONAL) = 0";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
					} finally {
						conexao.close();
					}
					conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "alter table CONTABIL_CREDITO add constraint \"FK_CONTABIL_CREDITO_DECRETO\" foreign key (ID_DECRETO, ID_EXERCICIO, ID_ORGAO, ID_LEI, ID_TIPOCRED, CREDITO_ADICIONAL) references CONTABIL_DECRETO (ID_DECRETO, ID_EXERCICIO, ID_ORGAO, ID_LEI, ID_TIPOCRED, CREDITO_ADICIONAL) on update cascade";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
					} catch (Exception ex) {
						ex.printStackTrace();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Redefines SYRIRIA_QUITACAO_CONVENIO: it drops the view, commits, then creates
				// the new definition. Like the other view steps here, it does not refresh
				// permissions itself; the step that follows only calls atualizarPermissoes.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "DROP VIEW SYRIRIA_QUITACAO_CONVENIO";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						// MES is 0 for TIPO 'ABE' rows and D.MES otherwise. A NATUREZA that is
						// NULL or empty becomes 'D'. AND binds tighter than OR in the FORNECEDOR
						// join, so the supplier comes from D.ID_FORNECEDOR when that is set, or
						// else from the convenio's CPF_CNPJ within the same órgão. Diary rows of
						// TIPO 'GEN' are excluded.
						sql = "CREATE VIEW SYRIRIA_QUITACAO_CONVENIO(\n"
								+ "  ID_PLANO_DEBITO,\n"
								+ "  ID_PLANO_CREDITO,\n"
								+ "  ID_REGPLANO_DEBITO,\n"
								+ "  ID_REGPLANO_CREDITO,\n"
								+ "  CPF_CNPJ,\n"
								+ "  ID_TIPO,\n"
								+ "  ID_FORNECEDOR,\n"
								+ "  ID_CONVENIO,\n"
								+ "  DATA_QUITACAO,\n"
								+ "  MES,\n"
								+ "  VALOR,\n"
								+ "  ID_EXERCICIO,\n"
								+ "  ID_TRIBUNAL,\n"
								+ "  NATUREZA_DEBITO,\n"
								+ "  NATUREZA_CREDITO,\n"
								+ "  ID_ORGAO,\n"
								+ "  TIPO,\n"
								+ "  ID_LANCTO)\n"
								+ "AS\n"
								+ "select\n"
								+ "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
								+ "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
								+ "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
								+ "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
								+ "F.CPF_CNPJ,\n"
								+ "F.ID_TIPO,\n"
								+ "F.ID_FORNECEDOR,\n"
								+ "C.ID_CONVENIO,\n"
								+ "C.DT_QUITACAO as DATA_QUITACAO,\n"
								+ "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
								+ "D.VALOR,\n"
								+ "D.ID_EXERCICIO,\n"
								+ "O.ID_TRIBUNAL,\n"
								+ "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
								+ "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
								+ "D.ID_ORGAO,\n"
								+ "D.TIPO,\n"
								+ "D.ID_LANCTO\n"
								+ "from CONTABIL_DIARIO D\n"
								+ "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
								+ "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
								+ "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
								+ "left join CONTABIL_CONVENIO C on C.ID_CONVENIO = D.ID_CONVENIO and D.ID_ORGAO = C.ID_ORGAO\n"
								+ "left join FORNECEDOR F on F.ID_FORNECEDOR = D.ID_FORNECEDOR and F.ID_ORGAO = D.ID_ORGAO and\n"
								+ "	D.ID_FORNECEDOR is not null or F.CPF_CNPJ = C.CPF_CNPJ and F.ID_ORGAO = C.ID_ORGAO and\n"
								+ "    D.ID_FORNECEDOR is null\n"
								+ "where D.TIPO <> 'GEN';";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Only refreshes permissions, with no schema change of its own.
				protected void atualizar() throws Exception {
					atualizarPermissoes(acesso);
				}
			},
			new Atualizacao() {
				// Redefines SYRIRIA_RECEBIMENTO_CONVENIO and then refreshes permissions after the
				// commit. A later step redefines this view again with one more way to find the
				// convenio.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "DROP VIEW SYRIRIA_RECEBIMENTO_CONVENIO";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						// The convenio is reached through any of four routes: the revenue entry's
						// convenio, the diary's own ID_CONVENIO for 'QCO' and 'VAR' rows, or the
						// opening row's convenio for 'ABE'. CPF_CNPJ and ID_TIPO prefer the
						// convenio's values and fall back to the diary supplier's. NATUREZA is
						// passed through as stored, without the 'D' default used by the sibling
						// views.
						sql = "CREATE VIEW SYRIRIA_RECEBIMENTO_CONVENIO(\n"
								+ "  ID_TRIBUNAL,\n"
								+ "  CPF_CNPJ,\n"
								+ "  ID_TIPO,\n"
								+ "  ID_CONVENIO,\n"
								+ "  DATA_RECEBIMENTO,\n"
								+ "  ID_REGPLANO_DEBITO,\n"
								+ "  ID_REGPLANO_CREDITO,\n"
								+ "  ID_PLANO_DEBITO,\n"
								+ "  ID_PLANO_CREDITO,\n"
								+ "  MES,\n"
								+ "  VALOR,\n"
								+ "  ID_ORGAO,\n"
								+ "  ID_EXERCICIO,\n"
								+ "  NATUREZA_CREDITO,\n"
								+ "  NATUREZA_DEBITO)\n"
								+ "AS\n"
								+ "select\n"
								+ "O.ID_TRIBUNAL,\n"
								+ "coalesce(C.CPF_CNPJ, F.CPF_CNPJ) as CPF_CNPJ,\n"
								+ "coalesce(C.ID_TIPO_FORNECEDOR, F.ID_TIPO) as ID_TIPO,\n"
								+ "C.ID_CONVENIO,\n"
								+ "C.DT_VIGENCIA_FINAL as DATA_RECEBIMENTO,\n"
								+ "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
								+ "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
								+ "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
								+ "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
								+ "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
								+ "D.VALOR,\n"
								+ "D.ID_ORGAO,\n"
								+ "D.ID_EXERCICIO,\n"
								+ "PC.NATUREZA AS NATUREZA_CREDITO,\n"
								+ "PD.NATUREZA AS NATUREZA_DEBITO\n"
								+ "from CONTABIL_DIARIO D\n"
								+ "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
								+ "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
								+ "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
								+ "left join CONTABIL_LANCTO_RECEITA LR on LR.ID_LANCTO = D.ID_LANCTO and LR.TIPO = D.TIPO\n"
								+ "left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE'\n"
								+ "left join CONTABIL_CONVENIO C on (C.ID_CONVENIO = LR.ID_CONVENIO and C.ID_ORGAO = LR.ID_ORGAO) or\n"
								+ "(D.TIPO = 'QCO' and C.ID_CONVENIO = D.ID_CONVENIO and C.ID_ORGAO = D.ID_ORGAO) or\n"
								+ "(AB.ID_CONVENIO = C.ID_CONVENIO and AB.ID_ORGAO = C.ID_ORGAO and D.TIPO = 'ABE') or\n"
								+ "(D.ID_CONVENIO = C.ID_CONVENIO and D.ID_ORGAO = C.ID_ORGAO and D.TIPO = 'VAR')\n"
								+ "left join FORNECEDOR F on F.ID_FORNECEDOR = D.ID_FORNECEDOR and F.ID_ORGAO = D.ID_ORGAO\n"
								+ "where D.TIPO <> 'GEN';\n";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						atualizarPermissoes(acesso);
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Redefines SYRIRIA_DEVOLUCAO_ADIANTAMENTO. It drops and commits first, then
				// creates the view, commits, and only then refreshes permissions.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "DROP VIEW SYRIRIA_DEVOLUCAO_ADIANTAMENTO";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						// DATA is the variation date when the diary row is a 'VAR' entry;
						// otherwise it is the first payment with ANULACAO = 'S' on the same
						// empenho register. UE is the unit of the empenho's expense sheet and UO
						// that unit's parent, both as tribunal codes. The supplier comes from the
						// empenho.
						sql = "CREATE VIEW SYRIRIA_DEVOLUCAO_ADIANTAMENTO(\n"
								+ "  ID_PLANO_DEBITO,\n"
								+ "  ID_PLANO_CREDITO,\n"
								+ "  ID_REGPLANO_DEBITO,\n"
								+ "  ID_REGPLANO_CREDITO,\n"
								+ "  ID_EMPENHO,\n"
								+ "  DATA,\n"
								+ "  UE,\n"
								+ "  UO,\n"
								+ "  ID_TIPO,\n"
								+ "  CPF_CNPJ,\n"
								+ "  MES,\n"
								+ "  VALOR,\n"
								+ "  ID_EXERCICIO,\n"
								+ "  ID_TRIBUNAL,\n"
								+ "  NATUREZA_DEBITO,\n"
								+ "  NATUREZA_CREDITO,\n"
								+ "  ID_ORGAO,\n"
								+ "  ID_EXERCICIO_EMP)\n"
								+ "AS\n"
								+ "select\n"
								+ "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
								+ "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
								+ "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
								+ "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
								+ "E.ID_EMPENHO,\n"
								+ "coalesce(V.DATA, (select first 1 PG.DATA from CONTABIL_PAGAMENTO PG where PG.ID_REGEMPENHO = D.ID_REGEMPENHO and PG.ANULACAO = 'S')) as DATA,\n"
								+ "UE.ID_TRIBUNAL as UE,\n"
								+ "UO.ID_TRIBUNAL as UO,\n"
								+ "FO.ID_TIPO,\n"
								+ "FO.CPF_CNPJ,\n"
								+ "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
								+ "D.VALOR,\n"
								+ "D.ID_EXERCICIO,\n"
								+ "O.ID_TRIBUNAL,\n"
								+ "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
								+ "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
								+ "D.ID_ORGAO,\n"
								+ "E.ID_EXERCICIO as ID_EXERCICIO_EMP\n"
								+ "from CONTABIL_DIARIO D\n"
								+ "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
								+ "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
								+ "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
								+ "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n"
								+ "left join CONTABIL_VARIACAO V on V.ID_VARIACAO = D.ID_LANCTO and D.TIPO = 'VAR'\n"
								+ "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = E.ID_FICHA and FD.ID_ORGAO = E.ID_ORGAO and FD.ID_EXERCICIO = E.ID_EXERCICIO\n"
								+ "left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n"
								+ "left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_EXERCICIO = UE.ID_EXERCICIO\n"
								+ "left join FORNECEDOR FO on FO.ID_FORNECEDOR = E.ID_FORNECEDOR and E.ID_ORGAO = FO.ID_ORGAO\n"
								+ "where D.TIPO <> 'GEN';\n";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						atualizarPermissoes(acesso);
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Redefines SYRIRIA_CONCESSAO_ADIANTAMENTO. Three later steps redefine this view
				// again, so the last definition in the array is the one that stays in effect.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "DROP VIEW SYRIRIA_CONCESSAO_ADIANTAMENTO";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						// DT_PAGTO takes the latest non-annulled payment on the same register. If
						// there is none, it falls back to a second subquery, where SE rows match
						// when their TIPO_DESPESA is 'SE' followed by the third character of the
						// joined E row's TIPO_DESPESA (EMO gives SEO) and their NUMERO is not 0.
						// The ordering 'order by 1 desc' with 'first 1' picks the latest date.
						sql = "CREATE VIEW SYRIRIA_CONCESSAO_ADIANTAMENTO(\n"
								+ "  ID_PLANO_DEBITO,\n"
								+ "  ID_PLANO_CREDITO,\n"
								+ "  ID_REGPLANO_DEBITO,\n"
								+ "  ID_REGPLANO_CREDITO,\n"
								+ "  ID_EMPENHO,\n"
								+ "  DATA,\n"
								+ "  UE,\n"
								+ "  UO,\n"
								+ "  ID_TIPO,\n"
								+ "  CPF_CNPJ,\n"
								+ "  DT_PAGTO,\n"
								+ "  MES,\n"
								+ "  VALOR,\n"
								+ "  ID_EXERCICIO,\n"
								+ "  ID_TRIBUNAL,\n"
								+ "  NATUREZA_DEBITO,\n"
								+ "  NATUREZA_CREDITO,\n"
								+ "  ID_ORGAO,\n"
								+ "  TIPO,\n"
								+ "  ID_LANCTO,\n"
								+ "  ID_EXERCICIO_EMP)\n"
								+ "AS\n"
								+ "select\n"
								+ "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
								+ "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
								+ "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
								+ "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
								+ "E.ID_EMPENHO,\n"
								+ "E.DATA,\n"
								+ "UE.ID_TRIBUNAL as UE,\n"
								+ "UO.ID_TRIBUNAL as UO,\n"
								+ "FO.ID_TIPO,\n"
								+ "FO.CPF_CNPJ,\n"
								+ "coalesce((select first 1 PG.DATA from CONTABIL_PAGAMENTO PG where PG.ID_REGEMPENHO = D.ID_REGEMPENHO and PG.ANULACAO = 'N' order by 1 desc), (select first 1 PG.DATA from CONTABIL_PAGAMENTO PG inner join CONTABIL_EMPENHO SE on SE.ID_REGEMPENHO = PG.ID_REGEMPENHO inner join CONTABIL_EMPENHO E on E.ID_EMPENHO = SE.ID_EMPENHO and E.ID_ORGAO = SE.ID_ORGAO and E.ID_EXERCICIO = SE.ID_EXERCICIO and SE.NUMERO <> 0 and SE.TIPO_DESPESA = 'SE' || substring(E.TIPO_DESPESA from 3 for 1) order by 1 desc)) as DT_PAGTO,\n"
								+ "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
								+ "D.VALOR,\n"
								+ "D.ID_EXERCICIO,\n"
								+ "O.ID_TRIBUNAL,\n"
								+ "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
								+ "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
								+ "D.ID_ORGAO,\n"
								+ "D.TIPO,\n"
								+ "D.ID_LANCTO,\n"
								+ "E.ID_EXERCICIO as ID_EXERCICIO_EMP\n"
								+ "from CONTABIL_DIARIO D\n"
								+ "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
								+ "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
								+ "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
								+ "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n"
								+ "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = E.ID_FICHA and FD.ID_ORGAO = E.ID_ORGAO and FD.ID_EXERCICIO = E.ID_EXERCICIO\n"
								+ "left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n"
								+ "left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_EXERCICIO = UE.ID_EXERCICIO\n"
								+ "left join FORNECEDOR FO on FO.ID_FORNECEDOR = E.ID_FORNECEDOR and E.ID_ORGAO = FO.ID_ORGAO\n"
								+ "where D.TIPO <> 'GEN';";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						atualizarPermissoes(acesso);
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Adds REFERENCIA only when PATRIMONIO_DEPRECIACAO exists and lacks the column.
				// Triggers are recreated whenever the table exists, even if the column was already
				// there. Without the table the step only opens and closes a connection.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						if (acesso.tabelaExiste("PATRIMONIO_DEPRECIACAO")) {
							if (!acesso.campoExiste("PATRIMONIO_DEPRECIACAO", "REFERENCIA")) {
								String sql;
								sql = "ALTER TABLE PATRIMONIO_DEPRECIACAO add REFERENCIA VARCHAR(8)";
								conexao.createEddyStatement().executeUpdate(sql);
								conexao.commit();
							}
							criarTriggersUsuarioRotina(acesso, "PATRIMONIO_DEPRECIACAO");
						}
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// ANO and MES are added in one statement, guarded by ANO alone, so the step
				// assumes MES is present whenever ANO is.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						if (acesso.tabelaExiste("PATRIMONIO_DEPRECIACAO")) {
							if (!acesso.campoExiste("PATRIMONIO_DEPRECIACAO", "ANO")) {
								String sql;
								sql = "ALTER TABLE PATRIMONIO_DEPRECIACAO add ANO INTEGER, ADD MES INTEGER";
								conexao.createEddyStatement().executeUpdate(sql);
								conexao.commit();
							}
							criarTriggersUsuarioRotina(acesso, "PATRIMONIO_DEPRECIACAO");
						}
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Adds NUM_ACAO and NUM_PRECATORIO to COMPRA and commits them before the foreign
				// key to CONTABIL_PRECATORIO, which uses them together with ID_ORGAO. Nothing here
				// is guarded, so each object must be absent for the step to get past it.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "alter table COMPRA add NUM_ACAO varchar(30)";
						conexao.createEddyStatement().executeUpdate(sql);
						sql = "alter table COMPRA add NUM_PRECATORIO varchar(30)";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						sql = "alter table COMPRA add CONSTRAINT \"FK_COMPRA_PRECATORIO\" foreign key (NUM_ACAO, NUM_PRECATORIO, ID_ORGAO) references CONTABIL_PRECATORIO (NUM_ACAO, NUM_PRECATORIO, ID_ORGAO) on update cascade";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						criarTriggersUsuarioRotina(acesso, "COMPRA");
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Adds COMPRA.OBSERVACAO unguarded, then recreates the COMPRA triggers.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "alter table COMPRA add OBSERVACAO varchar(500)";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						criarTriggersUsuarioRotina(acesso, "COMPRA");
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Marks RCMS rows as BAIXA = 'S' when at least one COMPRA has the same ID_RCMS,
				// ID_EXERCICIO and ID_ORGAO.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "update RCMS R set BAIXA = 'S' where BAIXA = 'N' and\n"
								+ "(select count(1) from COMPRA C where C.ID_RCMS = R.ID_RCMS and\n"
								+ "C.ID_EXERCICIO = R.ID_EXERCICIO and C.ID_ORGAO = R.ID_ORGAO) <> 0";
						// The update runs first, and the affected-row count then decides the
						// outcome. More than 50 rows rolls everything back (51 rows: nothing
						// changes). At most 50 commits (50 rows: all are marked).
						int count = conexao.createEddyStatement().executeUpdate(sql);
						if (count > 50)
							conexao.rollback();
						else
							conexao.commit();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Widens CONTABIL_CONVENIO.CONVENENTE to VARCHAR(120).
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "ALTER TABLE CONTABIL_CONVENIO ALTER COLUMN CONVENENTE TYPE VARCHAR(120)";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Adds PROPOSTA_SICONV and ID_UNIDADE to CONTABIL_CONVENIO, each only if missing,
				// and commits them together. The foreign key to CONTABIL_UNIDADE and the trigger
				// recreation each sit in their own try, so a failure in either is printed and the
				// step still completes. Even the close is shielded, so only the column ALTERs and
				// the first commit can make this step throw.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						if (!acesso.campoExiste("CONTABIL_CONVENIO", "PROPOSTA_SICONV")) {
							sql = "alter table CONTABIL_CONVENIO add PROPOSTA_SICONV varchar(15)";
							conexao.createEddyStatement().executeUpdate(sql);
						}
						if (!acesso.campoExiste("CONTABIL_CONVENIO", "ID_UNIDADE")) {
							sql = "alter table CONTABIL_CONVENIO add ID_UNIDADE varchar(8)";
							conexao.createEddyStatement().executeUpdate(sql);
						}
						conexao.commit();
						try {
							// The foreign key pairs ID_EXERCICIO with the new ID_UNIDADE, so it
							// needs the column committed just above.
							sql = "alter table CONTABIL_CONVENIO add constraint \"FK_CONTABIL_CONVENIO_UNIDADE\" foreign key (ID_EXERCICIO, ID_UNIDADE) references CONTABIL_UNIDADE (ID_EXERCICIO, ID_UNIDADE) on update cascade";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						try {
							criarTriggersUsuarioRotina(acesso, "CONTABIL_CONVENIO");
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					} finally {
						try {
							conexao.close();
						} catch (Exception e) {
							// Ignorado
						}
					}
				}
			},
			new Atualizacao() {
				// Creates an index on PATRIMONIO_TOMBAMENTO.PLACA. Any failure, such as the index
				// name already existing, is printed and swallowed.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "CREATE INDEX IDX_PATRIMONIO_TOMBAMENTO ON PATRIMONIO_TOMBAMENTO(PLACA)";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
					} catch (Exception ex) {
						ex.printStackTrace();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Creates an index on CONTABIL_MOVIMENTO_BANCO.ESPECIE, with failures only
				// printed, as in the step above.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "CREATE INDEX IDX_CONTABIL_MOVIMENTO_BANCO3 ON CONTABIL_MOVIMENTO_BANCO(ESPECIE);";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
					} catch (Exception ex) {
						ex.printStackTrace();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						// Fills ID_RECURSO on contabil_ficha_extra rows of exercise 2011 and órgão
						// '020000' that still have none, copying it from the 2010 row with the
						// same ID_EXTRA, ID_ORGAO and TIPO_FICHA. Rows of any other year or órgão
						// are untouched. If no 2010 row matches, the value stays NULL; more than
						// one match makes the scalar subquery, and with it the update, fail.
						sql = "update contabil_ficha_extra fe set fe.id_recurso = (select fh.id_recurso\n"
								+ "from contabil_ficha_extra fh \n"
								+ "where fh.id_extra = fe.id_extra and fh.id_orgao = fe.id_orgao \n"
								+ "and fh.tipo_ficha = fe.tipo_ficha \n"
								+ "and fh.id_exercicio = 2010 and fh.id_orgao = '020000') \n"
								+ "where fe.id_exercicio = 2011 and fe.id_orgao = '020000' and fe.id_recurso is null";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Creates three FROTA_SOLICITACAO indexes, each in its own try with its own
				// commit. An index that cannot be created is printed and skipped without stopping
				// the next one.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						try {
							String sql;
							sql = "CREATE INDEX IDX_FROTA_SOLICITACAO ON FROTA_SOLICITACAO(ID_ESTOQUE,BAIXA);";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						try {
							String sql;
							sql = "CREATE INDEX IDX_FROTA_SOLICITACAO2 ON FROTA_SOLICITACAO(DATA_SAIDA);";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						try {
							String sql;
							sql = "CREATE INDEX IDX_FROTA_SOLICITACAO3 ON FROTA_SOLICITACAO(negada);";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Adds CONTROLE and CARGO_CONTROLE to EXERCICIO, unguarded. Only the trigger
				// recreation is allowed to fail quietly.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "alter table EXERCICIO add CONTROLE varchar(50)";
						conexao.createEddyStatement().executeUpdate(sql);
						sql = "alter table EXERCICIO add CARGO_CONTROLE varchar(40)";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						try {
							criarTriggersUsuarioRotina(acesso, "EXERCICIO");
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Builds CONTABIL_CONTRATO_PRAZO and links CONTABIL_CONTRATO to it. The table, the
				// contract column and the contract foreign key are created only when the table is
				// new, and each piece is committed before the next refers to it. The seeding loop
				// below runs regardless of that check.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						// **************** CONTABIL_CONTRATO_PRAZO ****************
						if (!acesso.tabelaExiste("CONTABIL_CONTRATO_PRAZO")) {
							String sql;
							// The primary key is (ID_PRAZO, ID_ORGAO), so the same ID_PRAZO can
							// repeat once per órgão. Each órgão's rows follow órgão key updates
							// through the cascade.
							sql = "create table CONTABIL_CONTRATO_PRAZO ("
									+ "\nID_PRAZO integer not null,"
									+ "\nID_ORGAO varchar(8) not null,"
									+ "\nDESCRICAO varchar(60) not null,"
									+ "\nconstraint \"PK_CONTABIL_CONTRATO_PRAZO\" primary key"
									+ "\n (ID_PRAZO, ID_ORGAO),"
									+ "\nconstraint \"FK_CONTABIL_CONTRATO_PRAZO1\" foreign key"
									+ "\n (ID_ORGAO) references CONTABIL_ORGAO (ID_ORGAO) on update cascade"
									+ "\n)";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();
							criarTriggersUsuarioRotina(acesso, "CONTABIL_CONTRATO_PRAZO");

							sql = "alter table CONTABIL_CONTRATO add ID_PRAZO integer";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();

							sql = "alter table CONTABIL_CONTRATO add constraint \"FK_CONTABIL_CONTRATO_PRAZO\""
									+ " foreign key (ID_PRAZO, ID_ORGAO) references CONTABIL_CONTRATO_PRAZO"
									+ " (ID_PRAZO, ID_ORGAO) on update cascade";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();
							criarTriggersUsuarioRotina(acesso, "CONTABIL_CONTRATO");
						}

						// Seeds prazo IDs 1, 2 and 3 for every órgão in CONTABIL_ORGAO, all in one
						// transaction committed after the loop. Because this runs even when the
						// table already existed, a row (1, órgão) that is already present violates
						// the primary key and aborts the step before the commit. ID 2 is the row a
						// later step gives INTERVALO 'Dia útil' and INTERVALO_QTD 30.
						String sql;
						sql = "select ID_ORGAO from CONTABIL_ORGAO";
						ResultSet rs = conexao.createEddyStatement().executeQuery(sql);
						while (rs.next()) {
							sql = "insert into CONTABIL_CONTRATO_PRAZO (ID_PRAZO, ID_ORGAO, DESCRICAO) values (?, ?, ?)";
							PreparedStatement ps = conexao.prepareStatement(sql);
							ps.setInt(1, 1);
							ps.setString(2, rs.getString(1));
							ps.setString(3, "A vista");
							ps.executeUpdate();
							ps.close();

							ps = conexao.prepareStatement(sql);
							ps.setInt(1, 2);
							ps.setString(2, rs.getString(1));
							ps.setString(3, "30 dias");
							ps.executeUpdate();
							ps.close();

							ps = conexao.prepareStatement(sql);
							ps.setInt(1, 3);
							ps.setString(2, rs.getString(1));
							ps.setString(3, "Contra apresentação");
							ps.executeUpdate();
							ps.close();
						}
						// Closing the statement that produced rs releases the órgão cursor before
						// the commit.
						rs.getStatement().close();
						conexao.commit();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Refreshes permissions, presumably covering the prazo table created just before;
				// this step makes no schema change of its own.
				protected void atualizar() throws Exception {
					atualizarPermissoes(acesso);
				}
			},
			new Atualizacao() {
				// Redefines ESTOQUE_CONFERENCIA a second time, then refreshes permissions. A later
				// step redefines it again with a different expense filter.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "DROP VIEW ESTOQUE_CONFERENCIA";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						// Compared with the earlier definition, this uses SELECT DISTINCT and an
						// inner join to CONTABIL_DESPESA, so purchases without a subelement drop
						// out. A liquidation joins to an EMO or SEO row only when no EMR or SER
						// row shares its ID_EMPENHO, NUMERO, ID_ORGAO and ID_EXERCICIO. Example:
						// an EMO row with a matching SER row lists no liquidation, while that SER
						// row lists its own.
						sql = "CREATE VIEW ESTOQUE_CONFERENCIA(\n"
								+ "  ID_REGEMPENHO,\n"
								+ "  ID_MOVIMENTO,\n"
								+ "  ID_LIQUIDACAO,\n"
								+ "  ID_COMPRA,\n"
								+ "  ID_FORNECEDOR,\n"
								+ "  DT_COMPRA,\n"
								+ "  DT_MOVIMENTO,\n"
								+ "  DT_LIQUIDACAO,\n"
								+ "  ID_EXERCICIO,\n"
								+ "  ID_EXERCICIOOF,\n"
								+ "  ID_ORGAO,\n"
								+ "  ID_ESTOQUE)\n"
								+ "AS\n"
								+ "select distinct\n"
								+ "    E.ID_REGEMPENHO,\n"
								+ "    EM.ID_MOVIMENTO,\n"
								+ "    L.ID_LIQUIDACAO,\n"
								+ "    C.ID_COMPRA,\n"
								+ "    C.ID_FORNECEDOR,\n"
								+ "    C.DATA as DT_COMPRA,\n"
								+ "    EM.DATA as DT_MOVIMENTO,\n"
								+ "    L.DATA as DT_LIQUIDACAO,\n"
								+ "    EM.ID_EXERCICIO,\n"
								+ "    C.ID_EXERCICIO as ID_EXERCICIOOF,\n"
								+ "    C.ID_ORGAO,\n"
								+ "    EM.ID_ESTOQUE\n"
								+ "from COMPRA C\n"
								+ "	left join ESTOQUE_MOVIMENTO EM on C.ID_COMPRA = EM.ID_COMPRA and C.ID_EXERCICIO = EM.ID_EXERCICIOOF and C.ID_ORGAO = EM.ID_ORGAO\n"
								+ "	inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = C.ID_SUBELEMENTO\n"
								+ "	left join CONTABIL_EMPENHO E_ on C.ID_COMPRA = E_.ID_COMPRA and C.ID_ORGAO = E_.ID_ORGAO and C.ID_EXERCICIO = E_.ID_EXERCICIO\n"
								+ "	left join CONTABIL_EMPENHO E on E.ID_EMPENHO = E_.ID_EMPENHO and E.ID_ORGAO = E_.ID_ORGAO and E.ID_EXERCICIO = E_.ID_EXERCICIO and E.TIPO_DESPESA in ('EMO', 'SEO', 'EMR', 'SER')\n"
								+ "	left join CONTABIL_LIQUIDACAO L on L.ID_REGEMPENHO = E.ID_REGEMPENHO and \n"
								+ "    	(E.TIPO_DESPESA not in ('SEO', 'EMO') or E.TIPO_DESPESA in ('SEO', 'EMO') and \n"
								+ "        	(select count(1) from CONTABIL_EMPENHO E__ where\n"
								+ "                        E__.ID_EMPENHO = E.ID_EMPENHO and E__.NUMERO = E.NUMERO and\n"
								+ "                        E__.ID_ORGAO = E.ID_ORGAO and E__.ID_EXERCICIO = E.ID_EXERCICIO and\n"
								+ "                        E__.TIPO_DESPESA in ('EMR', 'SER')) = 0)\n"
								+ "where substring(D.ID_DESPESA from 5 for 2) in ('30', '32', '52');\n";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						atualizarPermissoes(acesso);
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Creates the index on CONTABIL_VARIACAO (ID_EMPENHO, ANO, ID_ORGAO) unguarded, so
				// an existing index makes the step throw.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "CREATE INDEX IDX_CONTABIL_VARIACAO ON CONTABIL_VARIACAO(ID_EMPENHO,ANO,ID_ORGAO);";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Adds a self-reference so that each account's ID_PARENTE must be an existing
				// ID_REGPLANO of the same table. Existing rows that break this make the ALTER
				// fail, and that failure is only printed.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "ALTER TABLE CONTABIL_PLANO_CONTA ADD CONSTRAINT FK_CONTABIL_PLANO_CONTA FOREIGN KEY (ID_PARENTE) REFERENCES CONTABIL_PLANO_CONTA(ID_REGPLANO) ON UPDATE CASCADE;";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
					} catch (Exception ex) {
						ex.printStackTrace();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Repeats the ANO/MES addition without checking that the table exists. Every
				// failure, including a missing PATRIMONIO_DEPRECIACAO, is printed and swallowed.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						if (!acesso.campoExiste("PATRIMONIO_DEPRECIACAO", "ANO")) {
							sql = "ALTER TABLE PATRIMONIO_DEPRECIACAO ADD ANO INTEGER, ADD MES INTEGER;";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();
						}
						criarTriggersUsuarioRotina(acesso, "PATRIMONIO_DEPRECIACAO");
					} catch (Exception ex) {
						ex.printStackTrace();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Both blocking flags are added together, guarded only by BLOQUEIO_INCORP_MANUAL.
				// Any failure is printed rather than thrown.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						if (!acesso.campoExiste("PATRIMONIO_PARAMETRO", "BLOQUEIO_INCORP_MANUAL")) {
							sql = "ALTER TABLE PATRIMONIO_PARAMETRO ADD BLOQUEIO_INCORP_MANUAL CHAR(1), ADD BLOQUEIO_INCORP_LOTE CHAR(1);";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();
						}
						criarTriggersUsuarioRotina(acesso, "PATRIMONIO_PARAMETRO");
					} catch (Exception ex) {
						ex.printStackTrace();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Overrides the inherited flag to true for this step. Steps without this override
				// keep whatever Atualizacao returns by default.
				@Override
				protected boolean getAcessoExclusivo() {
					return true;
				}

				// Creates GEN_ID_REGEMPENHO, seeds it from CONTABIL_EMPENHO, then writes new
				// MIN_VERSAO values for the COMPRA and CONTABIL rows of VERSAO. The generator is
				// committed before SET GENERATOR uses it, and the two VERSAO updates share the
				// final commit.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "CREATE GENERATOR GEN_ID_REGEMPENHO";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						// Unlike the receipt generator, this one is set to max + 1, and coalesce
						// turns an empty table into 1. With a highest ID_REGEMPENHO of 41 the
						// generator holds 42, so the next GEN_ID(…, 1) returns 43 and 42 is never
						// issued by the generator.
						sql = "SET GENERATOR GEN_ID_REGEMPENHO TO " + acesso.getPrimeiroValorInt(conexao, "select coalesce(max(ID_REGEMPENHO), 0) + 1 from CONTABIL_EMPENHO");
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						sql = "update VERSAO set MIN_VERSAO = 110103 where SISTEMA = 'COMPRA'";
						conexao.createEddyStatement().executeUpdate(sql);

						sql = "update VERSAO set MIN_VERSAO = 110109 where SISTEMA = 'CONTABIL'";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						// The column is added with a default of 8000.00. The update below then
						// writes that value explicitly into every existing RCMS_PARAMETRO row,
						// including rows present before the column existed.
						sql = "alter table RCMS_PARAMETRO add LIMITE_DISPENSA numeric(18, 2) default 8000.00";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						sql = "update RCMS_PARAMETRO set LIMITE_DISPENSA = 8000.00";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Adds CONTABIL_EMPENHO.ID_RECURSO with a foreign key to CONTABIL_RECURSO, plus
				// the CONTABIL_PARAMETRO.RECURSO_EMPENHO flag. A later step clears ID_RECURSO
				// wherever this flag is not 'S'. None of the three statements is guarded.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "alter table CONTABIL_EMPENHO add ID_RECURSO varchar(10)";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						sql = "ALTER TABLE CONTABIL_EMPENHO ADD CONSTRAINT FK_CONTABIL_EMPENHO_RECURSO FOREIGN KEY (ID_RECURSO) REFERENCES CONTABIL_RECURSO(ID_RECURSO) ON UPDATE CASCADE;";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						sql = "alter table CONTABIL_PARAMETRO add RECURSO_EMPENHO char(1)";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Overrides the inherited flag to true for this step, which replaces a generator
				// and version rows.
				@Override
				protected boolean getAcessoExclusivo() {
					return true;
				}

				// Same pattern as the empenho generator: GEN_ID_ITEMCOMPRA is created, committed,
				// then set to the highest ID_ITEMCOMPRA plus one (1 when COMPRA_ITEM is empty).
				// The MIN_VERSAO rows for COMPRA and LICITACAO are then updated and committed
				// together.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "CREATE GENERATOR GEN_ID_ITEMCOMPRA";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						sql = "SET GENERATOR GEN_ID_ITEMCOMPRA TO " + acesso.getPrimeiroValorInt(conexao, "SELECT coalesce(MAX(ID_ITEMCOMPRA), 0) + 1 AS REG FROM COMPRA_ITEM");
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						sql = "update VERSAO set MIN_VERSAO = 110104 where SISTEMA = 'COMPRA'";
						conexao.createEddyStatement().executeUpdate(sql);

						sql = "update VERSAO set MIN_VERSAO = 110102 where SISTEMA = 'LICITACAO'";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						// Adds the column with default 'S', then writes 'S' into every existing
						// RCMS_PARAMETRO row so that none is left without it.
						sql = "alter table RCMS_PARAMETRO add DISPENSA_SUBELEMENTO char(1) default 'S'";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						sql = "update RCMS_PARAMETRO set DISPENSA_SUBELEMENTO = 'S'";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Clears CONTABIL_EMPENHO.ID_RECURSO wherever the órgão's parameter for that
				// exercise does not enable it. For every exercise and every órgão it reads
				// RECURSO_EMPENHO. When a parameter row exists and its value, after extrairStr, is
				// anything other than 'S', all empenhos of that pair are set to NULL. Pairs with
				// no parameter row keep their values. Everything is committed once at the end.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "select ID_EXERCICIO from EXERCICIO";
						ResultSet rsExer = conexao.createEddyStatement().executeQuery(sql);
						while (rsExer.next()) {
							int id_exercicio = rsExer.getInt(1);
							sql = "select ID_ORGAO from CONTABIL_ORGAO";
							// The órgão query is rerun for each exercise. Example: 3 exercises and
							// 4 órgãos give 12 parameter lookups and at most 12 updates.
							ResultSet rsOrg = conexao.createEddyStatement().executeQuery(sql);
							while (rsOrg.next()) {
								String id_orgao = rsOrg.getString(1);
								sql = "select RECURSO_EMPENHO from CONTABIL_PARAMETRO where ID_ORGAO = " + quotarStr(id_orgao) + " and ID_EXERCICIO = " + id_exercicio;
								ResultSet rs = conexao.createEddyStatement().executeQuery(sql);
								if (rs.next()) {
									String recurso_empenho = extrairStr(rs.getString(1));
									if (!recurso_empenho.equals("S")) {
										sql = "update CONTABIL_EMPENHO set ID_RECURSO = null where ID_ORGAO = " + quotarStr(id_orgao) + " and ID_EXERCICIO = " + id_exercicio;
										conexao.createEddyStatement().executeUpdate(sql);
									}
								}
							}
						}
						conexao.commit();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Adds VINCULO_CONVENIO with default 'N' to CONTABIL_RECURSO, unguarded, then
				// recreates its triggers.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "alter table CONTABIL_RECURSO add VINCULO_CONVENIO char(1) default 'N'";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						criarTriggersUsuarioRotina(acesso, "CONTABIL_RECURSO");
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Links RCMS to the prazo table. The column is committed before the constraint,
				// which pairs ID_PRAZO with RCMS.ID_ORGAO against the per-órgão key of
				// CONTABIL_CONTRATO_PRAZO.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "alter table RCMS add ID_PRAZO integer";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						sql = "alter table RCMS add constraint \"FK_RCMS_PRAZO\" foreign key"
								+ " (ID_PRAZO, ID_ORGAO) references CONTABIL_CONTRATO_PRAZO"
								+ " (ID_PRAZO, ID_ORGAO) on update cascade";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Adds EXIGE_INCORP_GRUPO to COMPRA_PARAMETRO and EXIGE_INCORPORACAO to
				// ESTOQUE_GRUPO, each only if missing. Triggers are recreated on both tables
				// either way.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						if (!acesso.campoExiste("COMPRA_PARAMETRO", "EXIGE_INCORP_GRUPO")) {
							String sql;
							sql = "ALTER TABLE COMPRA_PARAMETRO ADD EXIGE_INCORP_GRUPO CHAR(1);";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();
						}

						if (!acesso.campoExiste("ESTOQUE_GRUPO", "EXIGE_INCORPORACAO")) {
							String sql;
							sql = "ALTER TABLE ESTOQUE_GRUPO ADD EXIGE_INCORPORACAO CHAR(1);";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();
						}
						criarTriggersUsuarioRotina(acesso, "COMPRA_PARAMETRO");
						criarTriggersUsuarioRotina(acesso, "ESTOQUE_GRUPO");
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Repeats the two guarded columns of the previous step and adds
				// PATRIMONIO_TOMBAMENTO_TEMP.PLACA. Because of the campoExiste guards, columns
				// already present are skipped, and only the missing ones are added. The PLACA
				// column is what the numbering step further down fills.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						if (!acesso.campoExiste("COMPRA_PARAMETRO", "EXIGE_INCORP_GRUPO")) {
							String sql;
							sql = "ALTER TABLE COMPRA_PARAMETRO ADD EXIGE_INCORP_GRUPO CHAR(1);";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();
						}

						if (!acesso.campoExiste("PATRIMONIO_TOMBAMENTO_TEMP", "PLACA")) {
							String sql;
							sql = "ALTER TABLE PATRIMONIO_TOMBAMENTO_TEMP ADD PLACA INTEGER;";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();
						}

						if (!acesso.campoExiste("ESTOQUE_GRUPO", "EXIGE_INCORPORACAO")) {
							String sql;
							sql = "ALTER TABLE ESTOQUE_GRUPO ADD EXIGE_INCORPORACAO CHAR(1);";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();
						}
						criarTriggersUsuarioRotina(acesso, "COMPRA_PARAMETRO");
						criarTriggersUsuarioRotina(acesso, "PATRIMONIO_TOMBAMENTO_TEMP");
						criarTriggersUsuarioRotina(acesso, "ESTOQUE_GRUPO");
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Adds BLOQUEIO_AQUISICAO_COMPRA only if missing, then recreates the
				// PATRIMONIO_PARAMETRO triggers.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						if (!acesso.campoExiste("PATRIMONIO_PARAMETRO", "BLOQUEIO_AQUISICAO_COMPRA")) {
							String sql;
							sql = "ALTER TABLE PATRIMONIO_PARAMETRO ADD BLOQUEIO_AQUISICAO_COMPRA CHAR(1);";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();
						}
						criarTriggersUsuarioRotina(acesso, "PATRIMONIO_PARAMETRO");
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// One try covers both ALTERs and both trigger recreations. An exception in any of
				// them is printed and skips whatever follows it, including the RCMS.BLOQUEADO
				// column if the first ALTER fails.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "alter table RCMS_PARAMETRO add ID_PROCESSO_DISP varchar(15)";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						sql = "alter table RCMS add BLOQUEADO char(1) default 'N'";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						criarTriggersUsuarioRotina(acesso, "RCMS_PARAMETRO");
						criarTriggersUsuarioRotina(acesso, "RCMS");
					} catch (Exception ex) {
						ex.printStackTrace();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Back-fills PATRIMONIO_TOMBAMENTO_TEMP rows that have no ID_EMPENHO. For each
				// distinct DOCUMENTO and ID_FORNECEDOR pair, it reads the stock movements with the
				// same document and supplier. Only the first one returned is used: its ID_COMPRA
				// goes into ID_EMPENHO and its ID_EXERCICIOOF into ID_EXERCICIO. Pairs without a
				// movement stay NULL. All updates are committed once at the end.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = " SELECT DISTINCT DOCUMENTO, ID_FORNECEDOR FROM PATRIMONIO_TOMBAMENTO_TEMP WHERE ID_EMPENHO is null ";
						ResultSet rs = conexao.createEddyStatement().executeQuery(sql);
						while (rs.next()) {
							String sql_mov = "select data, id_compra, id_exercicioof, id_fornecedor from estoque_movimento "
									+ " WHERE DOCUMENTO = " + quotarStr(rs.getString("DOCUMENTO")) + " AND ID_FORNECEDOR = " + rs.getString("ID_FORNECEDOR");
							ResultSet rs_mov = conexao.createEddyStatement().executeQuery(sql_mov);
							if (rs_mov.next()) {
								// The update repeats the ID_EMPENHO IS NULL filter, so rows filled
								// earlier are not overwritten even when several temp rows share
								// the pair.
								String update = "UPDATE PATRIMONIO_TOMBAMENTO_TEMP SET ID_EMPENHO = " + rs_mov.getString("ID_COMPRA") + ", ID_EXERCICIO = " + rs_mov.getString("ID_EXERCICIOOF") + " WHERE DOCUMENTO = " + quotarStr(rs.getString("DOCUMENTO")) + " AND ID_FORNECEDOR = " + rs.getString("ID_FORNECEDOR") + " AND ID_EMPENHO is null";
								conexao.createEddyStatement().executeUpdate(update);
							}
							rs_mov.getStatement().close();
						}
						rs.getStatement().close();
						conexao.commit();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Adds DT_LIQUIDACAO to both PATRIMONIO_TOMBAMENTO and its temp table, guarded
				// only by the main table. The step therefore assumes the temp table lacks the
				// column whenever the main one does.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						if (!acesso.campoExiste("PATRIMONIO_TOMBAMENTO", "DT_LIQUIDACAO")) {
							sql = "ALTER TABLE PATRIMONIO_TOMBAMENTO ADD DT_LIQUIDACAO DATE";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();

							sql = "ALTER TABLE PATRIMONIO_TOMBAMENTO_TEMP ADD DT_LIQUIDACAO DATE";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();
						}
						criarTriggersUsuarioRotina(acesso, "PATRIMONIO_TOMBAMENTO");
						criarTriggersUsuarioRotina(acesso, "PATRIMONIO_TOMBAMENTO_TEMP");
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Copies a liquidation date into assets of exercises 2010 and 2011 that have a
				// positive ID_EMPENHO and an ID_ORGAO. For each distinct empenho, órgão, exercise
				// and current date, the first liquidation row returned for that empenho is used,
				// and its date is written into every matching asset row. Empenhos without a
				// liquidation keep their current value.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = " select  DISTINCT ID_EMPENHO, ID_EXERCICIO, ID_ORGAO, DT_LIQUIDACAO"
								+ "   FROM PATRIMONIO_TOMBAMENTO "
								+ "  WHERE ID_EXERCICIO BETWEEN 2010 AND 2011 AND ID_EMPENHO > 0 AND ID_ORGAO IS NOT NULL "
								+ " ORDER BY  ID_EXERCICIO, ID_EMPENHO ";
						ResultSet rs = conexao.createEddyStatement().executeQuery(sql);
						while (rs.next()) {
							String sql_liq = "SELECT L.DATA FROM CONTABIL_LIQUIDACAO L "
									+ " INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO "
									+ " WHERE E.ID_EMPENHO = " + rs.getString("ID_EMPENHO") + " AND E.ID_ORGAO = " + quotarStr(rs.getString("ID_ORGAO")) + " AND E.ID_EXERCICIO = " + rs.getString("ID_EXERCICIO");
							ResultSet rs_liq = conexao.createEddyStatement().executeQuery(sql_liq);
							if (rs_liq.next()) {
								// The date is sent as a quoted string from getString, so its text
								// form has to be one the database accepts for a DATE column.
								String update = "UPDATE PATRIMONIO_TOMBAMENTO SET DT_LIQUIDACAO = " + quotarStr(rs_liq.getString(1)) + " WHERE ID_EMPENHO = " + rs.getString("ID_EMPENHO") + " AND ID_ORGAO = " + quotarStr(rs.getString("ID_ORGAO")) + " AND ID_EXERCICIO = " + rs.getString("ID_EXERCICIO");
								conexao.createEddyStatement().executeUpdate(update);
							}
							rs_liq.getStatement().close();
						}
						rs.getStatement().close();
						conexao.commit();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Creates PATRIMONIO_TOMBAMENTO_EXCLUIDO only when absent, with ID_TOMBO_EXCLUIDO
				// as its sole key and no foreign keys. A later step adds ID_ESTOQUE to it.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						if (!acesso.tabelaExiste("PATRIMONIO_TOMBAMENTO_EXCLUIDO")) {

							sql = "CREATE TABLE PATRIMONIO_TOMBAMENTO_EXCLUIDO ("
									+ "  ID_TOMBO_EXCLUIDO INTEGER NOT NULL primary key,"
									+ "  PLACA INTEGER,"
									+ "  ID_EXERCICIO INTEGER,"
									+ "  ID_ORGAO VARCHAR(8) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,"
									+ "  ID_FORNECEDOR INTEGER,"
									+ "  ID_MATERIAL VARCHAR(8) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,"
									+ "  ID_EMPENHO INTEGER,"
									+ "  AQUISICAO CHAR(1) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,"
									+ "  CONSERVACAO CHAR(1) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,"
									+ "  DOCUMENTO VARCHAR(30) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,"
									+ "  VALOR NUMERIC(15, 2),"
									+ "  VALOR_ATUAL NUMERIC(15, 2),"
									+ "  DT_CADASTRO DATE,"
									+ "  ATIVO CHAR(1) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,"
									+ "  DT_LANCADO_ALMOX DATE,"
									+ "  DT_LIQUIDACAO DATE,"
									+ "  USUARIO_EXCLUSAO VARCHAR(30) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,"
									+ "  DT_EXCLUSAO DATE);";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();
							criarTriggersUsuarioRotina(acesso, "PATRIMONIO_TOMBAMENTO_EXCLUIDO");
						}
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Numbers temp assets that have no PLACA, starting after the highest placa already
				// used. The start is the temp table's maximum + 1. If that maximum reads as 0,
				// which getInt also returns for SQL NULL, the start is the highest placa among
				// PATRIMONIO_TOMBAMENTO rows with ativo 'A' or 'B', plus one. If that too is 0,
				// the start is 1. Rows are numbered in DT_LANCADO_ALMOX order and committed
				// together.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						if (acesso.tabelaExiste("PATRIMONIO_TOMBAMENTO_TEMP")) {
							String sql;
							int id_placa = 0;
							String sql_max = "SELECT MAX(PLACA) FROM PATRIMONIO_TOMBAMENTO_TEMP";
							ResultSet rs_max = conexao.createEddyStatement().executeQuery(sql_max);
							rs_max.next();
							// Example: temp maximum 120 gives 121. If the temp table has no placas
							// but active assets reach 500, the first row gets 501 and the next
							// 502.
							if (rs_max.getInt(1) > 0) {
								id_placa = rs_max.getInt(1) + 1;
							} else {
								String sql_max1 = "SELECT MAX(PLACA) FROM PATRIMONIO_TOMBAMENTO where ativo in('A', 'B')";
								ResultSet rs_max1 = conexao.createEddyStatement().executeQuery(sql_max1);
								rs_max1.next();
								if (rs_max1.getInt(1) > 0) {
									id_placa = rs_max1.getInt(1) + 1;
								} else {
									id_placa = 1;
								}
								rs_max1.getStatement().close();
							}
							rs_max.getStatement().close();
							sql = " select ID_TOMBO_TEMP, PLACA FROM PATRIMONIO_TOMBAMENTO_TEMP WHERE PLACA IS NULL ORDER BY DT_LANCADO_ALMOX";
							ResultSet rs = conexao.createEddyStatement().executeQuery(sql);
							while (rs.next()) {
								String update = "UPDATE PATRIMONIO_TOMBAMENTO_TEMP SET PLACA = " + id_placa + " WHERE ID_TOMBO_TEMP = " + rs.getString("ID_TOMBO_TEMP");
								conexao.createEddyStatement().executeUpdate(update);
								id_placa++;
							}
							rs.getStatement().close();
							conexao.commit();
						}
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Adds ID_ESTOQUE to both the temp and the excluded-asset tables, guarded only by
				// the temp table, and then recreates triggers on both.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						if (!acesso.campoExiste("PATRIMONIO_TOMBAMENTO_TEMP", "ID_ESTOQUE")) {
							sql = "ALTER TABLE PATRIMONIO_TOMBAMENTO_TEMP ADD ID_ESTOQUE INTEGER ";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();

							sql = "ALTER TABLE PATRIMONIO_TOMBAMENTO_EXCLUIDO ADD ID_ESTOQUE INTEGER ";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();
						}
						criarTriggersUsuarioRotina(acesso, "PATRIMONIO_TOMBAMENTO_EXCLUIDO");
						criarTriggersUsuarioRotina(acesso, "PATRIMONIO_TOMBAMENTO_TEMP");
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Triggers come off before PRAZO is changed to VARCHAR(60) and are recreated after
				// the commit. If the ALTER fails, the step throws before recreating them.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						removerTriggers(acesso, "RCMS");

						sql = "ALTER TABLE RCMS\n"
								+ "ALTER COLUMN PRAZO\n"
								+ "TYPE VARCHAR(60)";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						criarTriggersUsuarioRotina(acesso, "RCMS");
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Both foreign keys on CONTABIL_GRUPO_RECEITA, to CONTABIL_ORGAO and to EXERCICIO,
				// are committed together, so the commit is reached only if both succeed.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "ALTER TABLE CONTABIL_GRUPO_RECEITA ADD CONSTRAINT FK_CONTABIL_GRUPO_RECEITA FOREIGN KEY (ID_ORGAO) REFERENCES CONTABIL_ORGAO(ID_ORGAO) ON UPDATE CASCADE;\n";
						conexao.createEddyStatement().executeUpdate(sql);
						sql = "ALTER TABLE CONTABIL_GRUPO_RECEITA ADD CONSTRAINT FK_CONTABIL_GRUPO_RECEITA1 FOREIGN KEY (ID_EXERCICIO) REFERENCES EXERCICIO(ID_EXERCICIO) ON UPDATE CASCADE;\n";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						// Removes every ATUALIZACAO row whose SISTEMA is 'COMPONENTE'.
						sql = "delete from ATUALIZACAO where SISTEMA = 'COMPONENTE'";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Adds TERCEIRO_SETOR to CONTABIL_FICHA_DESPESA unguarded, then recreates its
				// triggers.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "ALTER TABLE CONTABIL_FICHA_DESPESA "
								+ "ADD TERCEIRO_SETOR CHAR(1) CHARACTER SET ISO8859_1 COLLATE ISO8859_1;";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						criarTriggersUsuarioRotina(acesso, "CONTABIL_FICHA_DESPESA");
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Adds INTERVALO and INTERVALO_QTD to the prazo table in one commit. The step
				// after next fills them for prazo ID 2.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "alter table CONTABIL_CONTRATO_PRAZO add INTERVALO varchar(20)";
						conexao.createEddyStatement().executeUpdate(sql);

						sql = "alter table CONTABIL_CONTRATO_PRAZO add INTERVALO_QTD integer";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						criarTriggersUsuarioRotina(acesso, "CONTABIL_CONTRATO_PRAZO");
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Adds four EXERCICIO columns, committing each one separately. If one fails, the
				// columns already committed stay, and the trigger recreation is skipped.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "ALTER TABLE EXERCICIO ADD SEC_EDUCACAO VARCHAR(50) CHARACTER SET ISO8859_1 COLLATE ISO8859_1;";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						sql = "ALTER TABLE EXERCICIO ADD CARGO_SEC_EDUCACAO VARCHAR(50) CHARACTER SET ISO8859_1 COLLATE ISO8859_1;";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						sql = "ALTER TABLE EXERCICIO ADD PRES_EDUCACAO VARCHAR(50) CHARACTER SET ISO8859_1 COLLATE ISO8859_1;";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						sql = "ALTER TABLE EXERCICIO ADD CARGO_PRES_EDUCACAO VARCHAR(50) CHARACTER SET ISO8859_1 COLLATE ISO8859_1;";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						criarTriggersUsuarioRotina(acesso, "EXERCICIO");
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Adds OBSERVACAO and DT_REGULARIZACAO in a single ALTER, so either both are added
				// or neither is.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "alter table CONTABIL_SYRIRIA_CONCIL_AJUSTE add OBSERVACAO varchar(2000), add DT_REGULARIZACAO date";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						// Applies to every órgão's prazo with ID_PRAZO = 2, which is the '30 dias'
						// row the seeding step inserted for each órgão.
						String sql = "update CONTABIL_CONTRATO_PRAZO set INTERVALO = 'Dia útil', INTERVALO_QTD = 30 where ID_PRAZO = 2";
						conexao.createEddyStatement().execute(sql);
						conexao.commit();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				protected void atualizar() throws Exception {
					// Triggers come off before the type change and go back on afterwards. A
					// failure of the ALTER itself is only printed. This keeps
					// criarTriggersUsuarioRotina at the end reachable even when the column could
					// not be changed.
					removerTriggers(acesso, "PPA_LEI");
					try {
						EddyConnection conexao = acesso.novaTransacao();
						try {
							String sql;
							sql = "ALTER TABLE PPA_LEI\n"
									+ "ALTER COLUMN TIPO_LEI\n"
									+ "TYPE CHAR(2)";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();
						} finally {
							conexao.close();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					criarTriggersUsuarioRotina(acesso, "PPA_LEI");

				}
			},
			new Atualizacao() {
				protected void atualizar() throws Exception {
				}
			},
			new Atualizacao() {
				// Repeats the PPA_LEI width change as a direct catalogue edit. Only the SQL
				// failure is caught and printed, so trigger recreation still runs when the update
				// fails.
				protected void atualizar() throws Exception {
					removerTriggers(acesso, "PPA_LEI");
					try {
						EddyConnection conexao = acesso.novaTransacao();
						try {
							String sql;
							// Edits the Firebird system table RDB$FIELDS directly instead of
							// issuing ALTER COLUMN. The domain is the one behind PPA_LEI.TIPO_LEI,
							// and the length is set to 2 characters. PPA_LEI triggers are removed
							// before the edit and recreated afterwards.
							sql = "update RDB$FIELDS set\n"
									+ "RDB$FIELD_LENGTH = 2,\n"
									+ "RDB$CHARACTER_LENGTH = 2\n"
									+ "where RDB$FIELD_NAME = (select RDB$FIELD_SOURCE from RDB$RELATION_FIELDS\n"
									+ "where RDB$RELATION_NAME = 'PPA_LEI' and RDB$FIELD_NAME = 'TIPO_LEI')";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();
						} finally {
							conexao.close();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					criarTriggersUsuarioRotina(acesso, "PPA_LEI");
				}
			},
			new Atualizacao() {
				// Adds BLOQUEAR_EXCLUIRENTRADALIQ only if missing, then recreates the
				// ESTOQUE_PARAMETRO triggers.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						if (!acesso.campoExiste("ESTOQUE_PARAMETRO", "BLOQUEAR_EXCLUIRENTRADALIQ")) {
							sql = "ALTER TABLE ESTOQUE_PARAMETRO ADD BLOQUEAR_EXCLUIRENTRADALIQ CHAR(1) ";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();
						}
						criarTriggersUsuarioRotina(acesso, "ESTOQUE_PARAMETRO");
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				@Override
				protected boolean getAcessoExclusivo() {
					return true;
				}

				// Creates GEN_PATRIMONIO_TOMBAMENTO and sets it to the highest existing
				// ID_TOMBAMENTO, without the + 1 used by the empenho and item generators. A
				// maximum of 300 therefore means the next GEN_ID returns 301.
				protected void atualizar() throws Exception {
					Vector<Object[]> vetor = acesso.getVector("select max(ID_TOMBAMENTO) from PATRIMONIO_TOMBAMENTO");
					Integer aux = extrairInteiro(vetor.get(0)[0]);
					String sql = "CREATE GENERATOR GEN_PATRIMONIO_TOMBAMENTO;";
					acesso.executarSQLbd(sql);
					sql = "SET GENERATOR GEN_PATRIMONIO_TOMBAMENTO TO " + aux;
					acesso.executarSQLbd(sql);
				}
			},
			new Atualizacao() {
				@Override
				protected boolean getAcessoExclusivo() {
					return true;
				}

				// Same seeding for the temp table's GEN_PATRIMONIO_TOMBAMENTO_TEMP, from the
				// highest ID_TOMBO_TEMP.
				protected void atualizar() throws Exception {
					Vector<Object[]> vetor = acesso.getVector("select max(ID_TOMBO_TEMP) from PATRIMONIO_TOMBAMENTO_TEMP");
					Integer aux = extrairInteiro(vetor.get(0)[0]);
					String sql = "CREATE GENERATOR GEN_PATRIMONIO_TOMBAMENTO_TEMP;";
					acesso.executarSQLbd(sql);
					sql = "SET GENERATOR GEN_PATRIMONIO_TOMBAMENTO_TEMP TO " + aux;
					acesso.executarSQLbd(sql);
				}
			},
			new Atualizacao() {
				@Override
				protected boolean getAcessoExclusivo() {
					return true;
				}

				// Adds DESTINO_ALMOXARIFADO only if missing, and recreates the temp-table triggers
				// either way.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						if (!acesso.campoExiste("PATRIMONIO_TOMBAMENTO_TEMP", "DESTINO_ALMOXARIFADO")) {
							sql = "ALTER TABLE PATRIMONIO_TOMBAMENTO_TEMP ADD DESTINO_ALMOXARIFADO VARCHAR(100) ";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();
						}
						criarTriggersUsuarioRotina(acesso, "PATRIMONIO_TOMBAMENTO_TEMP");
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						// Gives every EMR and SER empenho row still lacking ID_EXTRA the values
						// ID_EXTRA = 1 and TIPO_FICHA = 'E'. Rows of other types, or rows that
						// already have an ID_EXTRA, are unchanged.
						sql = "update contabil_empenho set id_extra = 1, tipo_ficha = 'E' where tipo_despesa in ('EMR', 'SER') and id_extra is null";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Adds LIBERAR_ENTRADA_NOTA_IGUAL only if missing, then recreates the
				// ESTOQUE_PARAMETRO triggers.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						if (!acesso.campoExiste("ESTOQUE_PARAMETRO", "LIBERAR_ENTRADA_NOTA_IGUAL")) {
							sql = "ALTER TABLE ESTOQUE_PARAMETRO ADD LIBERAR_ENTRADA_NOTA_IGUAL CHAR(1) ";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();
						}
						criarTriggersUsuarioRotina(acesso, "ESTOQUE_PARAMETRO");
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Links each retention to a liquidation. The column and its foreign key are
				// created only when the column is missing, with the column committed first. The
				// fill below runs every time.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						if (!acesso.campoExiste("CONTABIL_RETENCAO", "ID_LIQUIDACAO")) {
							sql = "alter table CONTABIL_RETENCAO add ID_LIQUIDACAO integer";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();

							sql = "alter table CONTABIL_RETENCAO add constraint FK_CONTABIL_RETENCAO_LIQ foreign key (ID_LIQUIDACAO) references CONTABIL_LIQUIDACAO (ID_LIQUIDACAO) on update cascade";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();
						}
						// Each retention gets the highest non-annulled ID_LIQUIDACAO on its
						// register, overwriting any earlier value. Example: liquidations 10 (N),
						// 11 (N) and 12 (S) give 11. A register with none gives NULL.
						sql = "update CONTABIL_RETENCAO R set R.ID_LIQUIDACAO = \n"
								+ "	(select max(L.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO L\n"
								+ "	where L.ID_REGEMPENHO = R.ID_REGEMPENHO and L.ANULACAO = 'N')";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Redefines SYRIRIA_IRP_NAO_PROCESSADO. The expense sheet is joined through
				// D.ID_FICHA and D.ID_EXERCICIO_FICHA rather than through the empenho.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "DROP VIEW SYRIRIA_IRP_NAO_PROCESSADO";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						// DATA prefers the date of the empenho's EMR row with NUMERO 0, falling
						// back to E.DATA; more than one such row makes the subquery fail. UE and
						// UO become 0 when no unit is found. MES is 0 for 'ABE' rows, and an empty
						// NATUREZA reads as 'D'.
						sql = "CREATE VIEW SYRIRIA_IRP_NAO_PROCESSADO(\n"
								+ "  NATUREZA_DEBITO,\n"
								+ "  NATUREZA_CREDITO,\n"
								+ "  ID_REGPLANO_DEBITO,\n"
								+ "  ID_REGPLANO_CREDITO,\n"
								+ "  ID_PLANO_DEBITO,\n"
								+ "  ID_PLANO_CREDITO,\n"
								+ "  ID_TRIBUNAL,\n"
								+ "  ID_EMPENHO,\n"
								+ "  \"DATA\",\n"
								+ "  ID_ORGAO,\n"
								+ "  ANO,\n"
								+ "  UE,\n"
								+ "  UO,\n"
								+ "  MES,\n"
								+ "  ID_EXERCICIO,\n"
								+ "  VALOR,\n"
								+ "  TIPO,\n"
								+ "  ID_LANCTO)\n"
								+ "AS\n"
								+ "select\n"
								+ "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
								+ "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
								+ "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
								+ "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
								+ "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
								+ "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
								+ "O.ID_TRIBUNAL,\n"
								+ "E.ID_EMPENHO,\n"
								+ "coalesce((select EE.DATA from CONTABIL_EMPENHO EE where EE.ID_EMPENHO = E.ID_EMPENHO AND\n"
								+ "	EE.ID_ORGAO = E.ID_ORGAO and EE.ID_EXERCICIO = E.ID_EXERCICIO and EE.TIPO_DESPESA = 'EMR'\n"
								+ "    and EE.NUMERO = 0), E.DATA) as DATA,\n"
								+ "D.ID_ORGAO,\n"
								+ "E.ID_EXERCICIO as ANO,\n"
								+ "coalesce(UE.ID_TRIBUNAL, 0) as UE,\n"
								+ "coalesce(UO.ID_TRIBUNAL, 0) as UO,\n"
								+ "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
								+ "D.ID_EXERCICIO,\n"
								+ "D.VALOR,\n"
								+ "D.TIPO,\n"
								+ "D.ID_LANCTO\n"
								+ "from CONTABIL_DIARIO D\n"
								+ "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
								+ "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
								+ "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
								+ "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n"
								+ "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA\n"
								+ "left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n"
								+ "left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_EXERCICIO = UE.ID_EXERCICIO\n"
								+ "where D.TIPO <> 'GEN'";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Only refreshes permissions, after the view recreated just before.
				protected void atualizar() throws Exception {
					atualizarPermissoes(acesso);
				}
			},
			new Atualizacao() {
				// Overrides the inherited flag to true for the retention key rebuild.
				@Override
				protected boolean getAcessoExclusivo() {
					return true;
				}

				// Prepares CONTABIL_RETENCAO for a new surrogate key. Trigger removal is attempted
				// with its failure ignored. Then the old primary key is dropped, a NOT NULL
				// ID_RETENCAO is added, and GEN_CONTABIL_RETENCAO is created, all in one commit.
				// Any exception makes the method return normally without committing, so a database
				// that already went through this passes silently. The next step fills the key and
				// restores the constraint.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						removerTriggers(acesso, "CONTABIL_RETENCAO");
					} catch (Exception ignorado) {
					}
					try {
						String sql;
						sql = "ALTER TABLE CONTABIL_RETENCAO DROP CONSTRAINT PK_CONTABIL_RETENCAO";
						conexao.createEddyStatement().executeUpdate(sql);
						sql = "ALTER TABLE CONTABIL_RETENCAO ADD ID_RETENCAO INTEGER NOT NULL";
						conexao.createEddyStatement().executeUpdate(sql);
						sql = "CREATE GENERATOR GEN_CONTABIL_RETENCAO";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
					} catch (Exception ex) {
						return;
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						// Numbers every retention row from the generator, one GEN_ID call per row.
						// On a new generator, three rows receive 1, 2 and 3 in whatever order the
						// update visits them. This is committed and its connection closed before
						// the primary key is added in a fresh transaction.
						sql = "update CONTABIL_RETENCAO set ID_RETENCAO = GEN_ID(GEN_CONTABIL_RETENCAO, 1)";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
					} finally {
						conexao.close();
					}
					// Pauses three seconds between the committed numbering and the transaction
					// that adds the key, so the step takes at least that long.
					Thread.sleep(3000);
					conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "alter table CONTABIL_RETENCAO add constraint \"PK_CONTABIL_RETENCAO\" primary key (ID_RETENCAO)";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
					} finally {
						conexao.close();
					}
					// A failure to recreate the triggers is swallowed, so once the primary key is
					// in place the step ends normally.
					try {
						criarTriggersUsuarioRotina(acesso, "CONTABIL_RETENCAO");
					} catch (Exception ignorado) {
					}
				}
			},
			new Atualizacao() {
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						// Copies ID_CONVENIO into EOA rows that have none, from the EMO row with
						// the same ID_EMPENHO, ID_ORGAO and ID_EXERCICIO. The second subquery
						// limits the update to rows where that EMO value is not NULL. If more than
						// one EMO row matches, the scalar subquery fails and the update with it.
						sql = "update contabil_empenho e set e.ID_CONVENIO = (select ea.ID_CONVENIO from CONTABIL_EMPENHO ea\n"
								+ "where ea.ID_EMPENHO = e.ID_EMPENHO and ea.ID_ORGAO = e.ID_ORGAO\n"
								+ "and ea.ID_EXERCICIO = e.ID_EXERCICIO and ea.TIPO_DESPESA = 'EMO')\n"
								+ "where e.TIPO_DESPESA = 'EOA' and e.ID_CONVENIO is null\n"
								+ "and (select ea.ID_CONVENIO from CONTABIL_EMPENHO ea where ea.ID_EMPENHO = e.ID_EMPENHO\n"
								+ "and ea.ID_ORGAO = e.ID_ORGAO and ea.ID_EXERCICIO = e.ID_EXERCICIO\n"
								+ "and ea.TIPO_DESPESA = 'EMO' ) is not null";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Adds CONTABIL_LIQUIDACAO.CEI only if missing. No trigger recreation follows
				// here; a later guarded step recreates the liquidation triggers.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						if (!acesso.campoExiste("CONTABIL_LIQUIDACAO", "CEI")) {
							sql = "alter table CONTABIL_LIQUIDACAO add CEI varchar(25)";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();
						}
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Adds CONTABIL_RETENCAO.USUARIO only if missing, again without recreating
				// triggers at this point.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						if (!acesso.campoExiste("CONTABIL_RETENCAO", "USUARIO")) {
							sql = "alter table CONTABIL_RETENCAO add USUARIO varchar(10)";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();
						}
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Adds CONTABIL_PREVISAO_DESPESA.DATA when missing. Only in that case are the
				// triggers of CONTABIL_PREVISAO_DESPESA, CONTABIL_RETENCAO and CONTABIL_LIQUIDACAO
				// recreated, which covers the columns the previous two steps added.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						if (!acesso.campoExiste("CONTABIL_PREVISAO_DESPESA", "DATA")) {
							sql = "alter table CONTABIL_PREVISAO_DESPESA add DATA date";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();

							criarTriggersUsuarioRotina(acesso, "CONTABIL_PREVISAO_DESPESA");
							criarTriggersUsuarioRotina(acesso, "CONTABIL_RETENCAO");
							criarTriggersUsuarioRotina(acesso, "CONTABIL_LIQUIDACAO");
						}
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// The ID_PRAZO column is guarded, but FK_COMPRA_PRAZO is added every time. If the
				// constraint already exists, the step throws before recreating the COMPRA
				// triggers.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						if (!acesso.campoExiste("COMPRA", "ID_PRAZO")) {
							sql = "alter table COMPRA add ID_PRAZO integer";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();
						}
						sql = "alter table COMPRA add constraint \"FK_COMPRA_PRAZO\" foreign key (ID_PRAZO, ID_ORGAO) references CONTABIL_CONTRATO_PRAZO (ID_PRAZO, ID_ORGAO) on update cascade";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						criarTriggersUsuarioRotina(acesso, "COMPRA");
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						// A purchase with no prazo takes the prazo of its RCMS, matched on
						// ID_RCMS, ID_ORGAO and ID_EXERCICIO. Purchases without a matching RCMS
						// stay NULL.
						sql = "update COMPRA C set C.ID_PRAZO = \n"
								+ "(select R.ID_PRAZO from RCMS R where R.ID_RCMS = C.ID_RCMS and R.ID_ORGAO = C.ID_ORGAO and R.ID_EXERCICIO = C.ID_EXERCICIO) where C.ID_PRAZO is null";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						// SYRIRIA_CONCESSAO_ADIANTAMENTO references AB.DATA_PAGTO in the next
						// steps, so this column has to exist before those view definitions run.
						if (!acesso.campoExiste("CONTABIL_ABERTURA", "DATA_PAGTO")) {
							sql = "alter table CONTABIL_ABERTURA add DATA_PAGTO DATE";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();
						}
						criarTriggersUsuarioRotina(acesso, "CONTABIL_ABERTURA");
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Redefines SYRIRIA_CONCESSAO_ADIANTAMENTO to add the opening row and its
				// DATA_PAGTO. The definition in the next step supersedes this one.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "DROP VIEW SYRIRIA_CONCESSAO_ADIANTAMENTO";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						// DT_PAGTO gains a third fallback, AB.DATA_PAGTO. Here AB is matched by
						// AB.TIPO_ABERTURA against D.ID_LANCTO. AND binds tighter than OR in the
						// FORNECEDOR join, so the supplier comes from the empenho when one exists,
						// or from the opening row otherwise.
						sql = "CREATE VIEW SYRIRIA_CONCESSAO_ADIANTAMENTO(\n"
								+ "  ID_PLANO_DEBITO,\n"
								+ "  ID_PLANO_CREDITO,\n"
								+ "  ID_REGPLANO_DEBITO,\n"
								+ "  ID_REGPLANO_CREDITO,\n"
								+ "  ID_EMPENHO,\n"
								+ "  DATA,\n"
								+ "  UE,\n"
								+ "  UO,\n"
								+ "  ID_TIPO,\n"
								+ "  CPF_CNPJ,\n"
								+ "  DT_PAGTO,\n"
								+ "  MES,\n"
								+ "  VALOR,\n"
								+ "  ID_EXERCICIO,\n"
								+ "  ID_TRIBUNAL,\n"
								+ "  NATUREZA_DEBITO,\n"
								+ "  NATUREZA_CREDITO,\n"
								+ "  ID_ORGAO,\n"
								+ "  TIPO,\n"
								+ "  ID_LANCTO,\n"
								+ "  ID_EXERCICIO_EMP)\n"
								+ "AS\n"
								+ "select\n"
								+ "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
								+ "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
								+ "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
								+ "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
								+ "E.ID_EMPENHO,\n"
								+ "E.DATA,\n"
								+ "UE.ID_TRIBUNAL as UE,\n"
								+ "UO.ID_TRIBUNAL as UO,\n"
								+ "FO.ID_TIPO,\n"
								+ "FO.CPF_CNPJ,\n"
								+ "coalesce((select first 1 PG.DATA from CONTABIL_PAGAMENTO PG where PG.ID_REGEMPENHO = D.ID_REGEMPENHO and PG.ANULACAO = 'N' order by 1 desc), (select first 1 PG.DATA from CONTABIL_PAGAMENTO PG inner join CONTABIL_EMPENHO SE on SE.ID_REGEMPENHO = PG.ID_REGEMPENHO inner join CONTABIL_EMPENHO E on E.ID_EMPENHO = SE.ID_EMPENHO and E.ID_ORGAO = SE.ID_ORGAO and E.ID_EXERCICIO = SE.ID_EXERCICIO and SE.NUMERO <> 0 and SE.TIPO_DESPESA = 'SE' || substring(E.TIPO_DESPESA from 3 for 1) order by 1 desc), AB.DATA_PAGTO) as DT_PAGTO,\n"
								+ "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
								+ "D.VALOR,\n"
								+ "D.ID_EXERCICIO,\n"
								+ "O.ID_TRIBUNAL,\n"
								+ "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
								+ "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
								+ "D.ID_ORGAO,\n"
								+ "D.TIPO,\n"
								+ "D.ID_LANCTO,\n"
								+ "E.ID_EXERCICIO as ID_EXERCICIO_EMP\n"
								+ "from CONTABIL_DIARIO D\n"
								+ "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
								+ "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
								+ "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
								+ "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n"
								+ "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = E.ID_FICHA and FD.ID_ORGAO = E.ID_ORGAO and FD.ID_EXERCICIO = E.ID_EXERCICIO\n"
								+ "left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n"
								+ "left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_EXERCICIO = UE.ID_EXERCICIO\n"
								+ "left join CONTABIL_ABERTURA AB on AB.TIPO_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE' and AB.ID_ORGAO = D.ID_ORGAO and AB.ID_EXERCICIO = D.ID_EXERCICIO\n"
								+ "left join FORNECEDOR FO on FO.ID_FORNECEDOR = E.ID_FORNECEDOR and E.ID_ORGAO = FO.ID_ORGAO and E.ID_EMPENHO is not null\n"
								+ "	or E.ID_EMPENHO is null and FO.ID_FORNECEDOR = AB.ID_FORNECEDOR and FO.ID_ORGAO = AB.ID_ORGAO\n"
								+ "where D.TIPO <> 'GEN';\n";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						atualizarPermissoes(acesso);
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "DROP VIEW SYRIRIA_CONCESSAO_ADIANTAMENTO";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						// Same as the previous definition, except that the opening row is matched
						// by AB.ID_ABERTURA = D.ID_LANCTO, plus TIPO 'ABE', órgão and exercise.
						sql = "CREATE VIEW SYRIRIA_CONCESSAO_ADIANTAMENTO(\n"
								+ "  ID_PLANO_DEBITO,\n"
								+ "  ID_PLANO_CREDITO,\n"
								+ "  ID_REGPLANO_DEBITO,\n"
								+ "  ID_REGPLANO_CREDITO,\n"
								+ "  ID_EMPENHO,\n"
								+ "  DATA,\n"
								+ "  UE,\n"
								+ "  UO,\n"
								+ "  ID_TIPO,\n"
								+ "  CPF_CNPJ,\n"
								+ "  DT_PAGTO,\n"
								+ "  MES,\n"
								+ "  VALOR,\n"
								+ "  ID_EXERCICIO,\n"
								+ "  ID_TRIBUNAL,\n"
								+ "  NATUREZA_DEBITO,\n"
								+ "  NATUREZA_CREDITO,\n"
								+ "  ID_ORGAO,\n"
								+ "  TIPO,\n"
								+ "  ID_LANCTO,\n"
								+ "  ID_EXERCICIO_EMP)\n"
								+ "AS\n"
								+ "select\n"
								+ "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
								+ "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
								+ "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
								+ "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
								+ "E.ID_EMPENHO,\n"
								+ "E.DATA,\n"
								+ "UE.ID_TRIBUNAL as UE,\n"
								+ "UO.ID_TRIBUNAL as UO,\n"
								+ "FO.ID_TIPO,\n"
								+ "FO.CPF_CNPJ,\n"
								+ "coalesce((select first 1 PG.DATA from CONTABIL_PAGAMENTO PG where PG.ID_REGEMPENHO = D.ID_REGEMPENHO and PG.ANULACAO = 'N' order by 1 desc), (select first 1 PG.DATA from CONTABIL_PAGAMENTO PG inner join CONTABIL_EMPENHO SE on SE.ID_REGEMPENHO = PG.ID_REGEMPENHO inner join CONTABIL_EMPENHO E on E.ID_EMPENHO = SE.ID_EMPENHO and E.ID_ORGAO = SE.ID_ORGAO and E.ID_EXERCICIO = SE.ID_EXERCICIO and SE.NUMERO <> 0 and SE.TIPO_DESPESA = 'SE' || substring(E.TIPO_DESPESA from 3 for 1) order by 1 desc), AB.DATA_PAGTO) as DT_PAGTO,\n"
								+ "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
								+ "D.VALOR,\n"
								+ "D.ID_EXERCICIO,\n"
								+ "O.ID_TRIBUNAL,\n"
								+ "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
								+ "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
								+ "D.ID_ORGAO,\n"
								+ "D.TIPO,\n"
								+ "D.ID_LANCTO,\n"
								+ "E.ID_EXERCICIO as ID_EXERCICIO_EMP\n"
								+ "from CONTABIL_DIARIO D\n"
								+ "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
								+ "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
								+ "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
								+ "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n"
								+ "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = E.ID_FICHA and FD.ID_ORGAO = E.ID_ORGAO and FD.ID_EXERCICIO = E.ID_EXERCICIO\n"
								+ "left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n"
								+ "left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_EXERCICIO = UE.ID_EXERCICIO\n"
								+ "left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE' and AB.ID_ORGAO = D.ID_ORGAO and AB.ID_EXERCICIO = D.ID_EXERCICIO\n"
								+ "left join FORNECEDOR FO on FO.ID_FORNECEDOR = E.ID_FORNECEDOR and E.ID_ORGAO = FO.ID_ORGAO and E.ID_EMPENHO is not null\n"
								+ "	or E.ID_EMPENHO is null and FO.ID_FORNECEDOR = AB.ID_FORNECEDOR and FO.ID_ORGAO = AB.ID_ORGAO\n"
								+ "where D.TIPO <> 'GEN';\n";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						atualizarPermissoes(acesso);
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Creates CONTABIL_CONTRATO_ESTORNO without keys when absent. The primary key, the
				// foreign key to CONTABIL_CONTRATO and GEN_CONTABIL_CONTRATO_ESTORNO are then
				// added outside that check, so they run even when the table already existed and
				// fail if any of them is present.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						if (!acesso.tabelaExiste("CONTABIL_CONTRATO_ESTORNO")) {
							sql = "CREATE TABLE CONTABIL_CONTRATO_ESTORNO (\n"
									+ "  ID_ESTORNO INTEGER NOT NULL,\n"
									+ "  ID_CONTRATO VARCHAR(16) CHARACTER SET ISO8859_1 NOT NULL COLLATE ISO8859_1,\n"
									+ "  ID_ORGAO VARCHAR(8) CHARACTER SET ISO8859_1 NOT NULL COLLATE ISO8859_1,\n"
									+ "  VL_ESTORNO NUMERIC(18, 2) NOT NULL,\n"
									+ "  DT_ESTORNO DATE NOT NULL,\n"
									+ "  OBSERVACAO VARCHAR(120) CHARACTER SET ISO8859_1 COLLATE ISO8859_1);\n";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();
						}
						sql = "ALTER TABLE CONTABIL_CONTRATO_ESTORNO ADD CONSTRAINT \"PK_CONTRATO_ESTORNO\"  PRIMARY KEY (ID_ESTORNO);";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						sql = "ALTER TABLE CONTABIL_CONTRATO_ESTORNO ADD CONSTRAINT \"FK_CONTABIL_CONTRATO_ESTORNO\" FOREIGN KEY (ID_CONTRATO,ID_ORGAO) REFERENCES CONTABIL_CONTRATO(ID_CONTRATO,ID_ORGAO) ON UPDATE CASCADE;";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						sql = "CREATE GENERATOR GEN_CONTABIL_CONTRATO_ESTORNO;";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						criarTriggersUsuarioRotina(acesso, "CONTABIL_CONTRATO_ESTORNO");
						atualizarPermissoes(acesso);
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						// Adds all six purchasing-contact columns to EXERCICIO in one ALTER, so
						// they are added together or not at all.
						sql = "ALTER TABLE EXERCICIO ADD COMPRAS_CONTATO1_NOME VARCHAR(50) CHARACTER SET ISO8859_1 COLLATE ISO8859_1, \n"
								+ "ADD COMPRAS_CONTATO2_NOME VARCHAR(50) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n"
								+ "ADD COMPRAS_CONTATO1_EMAIL VARCHAR(30) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n"
								+ "ADD COMPRAS_CONTATO2_EMAIL VARCHAR(30) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n"
								+ "ADD COMPRAS_CONTATO1_TELEFONE VARCHAR(30) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n"
								+ "ADD COMPRAS_CONTATO2_TELEFONE VARCHAR(30) CHARACTER SET ISO8859_1 COLLATE ISO8859_1;";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						criarTriggersUsuarioRotina(acesso, "EXERCICIO");
						atualizarPermissoes(acesso);
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Triggers come off before OBSERVACAO grows to VARCHAR(300) and are recreated
				// after the commit. A failed ALTER leaves the table without them, because the
				// recreation is not reached.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						removerTriggers(acesso, "CONTABIL_RESERVA");
						String sql;
						sql = "ALTER TABLE CONTABIL_RESERVA ALTER OBSERVACAO TYPE VARCHAR(300)";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						criarTriggersUsuarioRotina(acesso, "CONTABIL_RESERVA");
						atualizarPermissoes(acesso);
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Adds the MATERIAL flag to CONTABIL_DESPESA and fills it for level-5 rows only.
				// isCodigoDespesaServico decides the value from ID_DESPESA: a service code gets
				// 'N', anything else 'S'. Rows at other levels stay NULL. The stock conference
				// view defined later includes any expense with MATERIAL = 'S', so this fill must
				// precede that view.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "alter table CONTABIL_DESPESA add MATERIAL char(1)";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						sql = "select ID_DESPESA, ID_REGDESPESA from CONTABIL_DESPESA where NIVEL = 5";
						ResultSet rs = conexao.createEddyStatement().executeQuery(sql);
						while (rs.next()) {
							String material = isCodigoDespesaServico(rs.getString(1)) ? "N" : "S";
							sql = "update CONTABIL_DESPESA set MATERIAL = " + quotarStr(material) + " where ID_REGDESPESA = " + rs.getInt(2);
							// Each update uses its own statement, closed right away, while the
							// outer cursor stays open until the loop ends. The single commit
							// covers all updates.
							Statement s = conexao.createEddyStatement();
							s.executeUpdate(sql);
							s.close();
						}
						rs.getStatement().close();
						conexao.commit();
						criarTriggersUsuarioRotina(acesso, "CONTABIL_DESPESA");
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Triggers come off before UTILIZAR_COND_PGTO is added and are recreated after the
				// commit.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						removerTriggers(acesso, "COMPRA_PARAMETRO");
						String sql;
						sql = "ALTER TABLE COMPRA_PARAMETRO ADD UTILIZAR_COND_PGTO CHAR(1) CHARACTER SET ISO8859_1 COLLATE ISO8859_1;";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						criarTriggersUsuarioRotina(acesso, "COMPRA_PARAMETRO");
						atualizarPermissoes(acesso);
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Runs three table changes in one step, with a commit after each statement. A
				// failure anywhere ends the step but keeps everything committed before it. Removed
				// triggers are recreated only when their part completes. First, ID_EVOLUCAO on
				// CONTABIL_EVOLUCAO_RECEITA is marked not null by writing the flag in
				// RDB$RELATION_FIELDS instead of using ALTER TABLE; its generator and three
				// foreign keys follow. The demonstrativo columns come next, then the new
				// CONTABIL_EVOLUCAO_DESPESA table.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						removerTriggers(acesso, "CONTABIL_EVOLUCAO_RECEITA");
						String sql;
						sql = "UPDATE RDB$RELATION_FIELDS SET\n"
								+ "RDB$NULL_FLAG = 1\n"
								+ "WHERE (RDB$FIELD_NAME = 'ID_EVOLUCAO')\n"
								+ "AND (RDB$RELATION_NAME = 'CONTABIL_EVOLUCAO_RECEITA');";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						sql = "CREATE GENERATOR GEN_CONTABIL_EVOLUCAO_RECEITA;";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						sql = "ALTER TABLE CONTABIL_EVOLUCAO_RECEITA ADD CONSTRAINT FK_CONTABIL_EVOLUCAO_RECEITA FOREIGN KEY (ID_EXERCICIO) REFERENCES EXERCICIO(ID_EXERCICIO);";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						sql = "ALTER TABLE CONTABIL_EVOLUCAO_RECEITA ADD CONSTRAINT FK_CONTABIL_EVOLUCAO_RECEITA1 FOREIGN KEY (ID_ORGAO) REFERENCES CONTABIL_ORGAO(ID_ORGAO);";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						sql = "ALTER TABLE CONTABIL_EVOLUCAO_RECEITA ADD CONSTRAINT FK_CONTABIL_EVOLUCAO_RECEITA2 FOREIGN KEY (ID_REGRECEITA) REFERENCES CONTABIL_RECEITA(ID_REGRECEITA);";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						criarTriggersUsuarioRotina(acesso, "CONTABIL_EVOLUCAO_RECEITA");
						atualizarPermissoes(acesso);

						removerTriggers(acesso, "CONTABIL_DEMONSTRATIVO_RPPS");
						sql = "ALTER TABLE CONTABIL_DEMONSTRATIVO_RPPS ADD ID VARCHAR(10) CHARACTER SET ISO8859_1 COLLATE ISO8859_1;";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						sql = "ALTER TABLE CONTABIL_DEMONSTRATIVO_RPPS ADD NOME VARCHAR(120) CHARACTER SET ISO8859_1 COLLATE ISO8859_1;";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						criarTriggersUsuarioRotina(acesso, "CONTABIL_DEMONSTRATIVO_RPPS");
						atualizarPermissoes(acesso);

						// The table has one value column per month plus VL_PREVISAO. Its primary
						// key, foreign keys and generator are added in separate committed
						// statements after the table exists.
						sql = "CREATE TABLE CONTABIL_EVOLUCAO_DESPESA (\n"
								+ "ID_EVOLUCAO INTEGER NOT NULL,\n"
								+ "ID_EXERCICIO INTEGER,\n"
								+ "ID_ORGAO VARCHAR(8) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n"
								+ "ID_REGDESPESA INTEGER,\n"
								+ "VL_PREVISAO NUMERIC(18, 2),\n"
								+ "VL_JAN NUMERIC(18, 2),\n"
								+ "VL_FEV NUMERIC(18, 2),\n"
								+ "VL_MAR NUMERIC(18, 2),\n"
								+ "VL_ABR NUMERIC(18, 2),\n"
								+ "VL_MAI NUMERIC(18, 2),\n"
								+ "VL_JUN NUMERIC(18, 2),\n"
								+ "VL_JUL NUMERIC(18, 2),\n"
								+ "VL_AGO NUMERIC(18, 2),  \n"
								+ "VL_SET NUMERIC(18, 2),\n"
								+ "VL_OUT NUMERIC(18, 2),\n"
								+ "VL_NOV NUMERIC(18, 2),\n"
								+ "VL_DEZ NUMERIC(18, 2));";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						sql = "ALTER TABLE CONTABIL_EVOLUCAO_DESPESA  ADD CONSTRAINT PK_CONTABIL_EVOLUCAO_DESPESA PRIMARY KEY (ID_EVOLUCAO);";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						sql = "ALTER TABLE CONTABIL_EVOLUCAO_DESPESA ADD CONSTRAINT FK_CONTABIL_EVOLUCAO_DESPESA FOREIGN KEY (ID_REGDESPESA) REFERENCES CONTABIL_DESPESA(ID_REGDESPESA);";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						sql = "ALTER TABLE CONTABIL_EVOLUCAO_DESPESA ADD CONSTRAINT FK_CONTABIL_EVOLUCAO_DESPESA1 FOREIGN KEY (ID_ORGAO) REFERENCES CONTABIL_ORGAO(ID_ORGAO);";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						sql = "CREATE GENERATOR GEN_CONTABIL_EVOLUCAO_DESPESA;";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						sql = "ALTER TABLE CONTABIL_EVOLUCAO_DESPESA ADD CONSTRAINT FK_CONTABIL_EVOLUCAO_DESPESA2 FOREIGN KEY (ID_EXERCICIO) REFERENCES EXERCICIO(ID_EXERCICIO);";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						criarTriggersUsuarioRotina(acesso, "CONTABIL_EVOLUCAO_DESPESA");
						atualizarPermissoes(acesso);
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Adds COD_CONVENIO_FEBRABAN only when missing. The connection is opened only in
				// that case, and the triggers are recreated only then.
				protected void atualizar() throws Exception {
					if (!acesso.campoExiste("CONTABIL_BANCO", "COD_CONVENIO_FEBRABAN")) {
						EddyConnection conexao = acesso.novaTransacao();
						try {
							String sql;
							sql = "alter table CONTABIL_BANCO add COD_CONVENIO_FEBRABAN varchar(20)";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();
							criarTriggersUsuarioRotina(acesso, "CONTABIL_BANCO");
						} finally {
							conexao.close();
						}
					}
				}
			},
			new Atualizacao() {
				// Creates GEN_OP_FEBRABAN_ARQ unguarded, so an existing generator makes the step
				// throw.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "CREATE GENERATOR GEN_OP_FEBRABAN_ARQ";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Adds EXPORTADO_FEBRABAN to CONTABIL_ORDEM_PAGTO unguarded.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "alter table CONTABIL_ORDEM_PAGTO add EXPORTADO_FEBRABAN char(1)";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Redefines SYRIRIA_CONTRATO, then refreshes permissions after the commit. The
				// contract and supplier are found through whichever link fits the diary row's
				// TIPO. The empenho's contract is used for LEO, LOA, PGO, PGR, POA and PRA, the
				// variation's for VAR, the opening's for ABE, and the revenue entry's for REO and
				// ROA. The diary's own ID_CONTRATO is used for COT, and for ABE rows with no
				// opening row.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "DROP VIEW SYRIRIA_CONTRATO";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						// ID_CONTRATO is the first four characters of the contract key and ANO is
						// characters 5 to 8 cast to an integer. The opening row's key is
						// preferred, then the contract's, then the diary's. Example: '00072015'
						// gives '0007' and 2015. Supplier columns prefer the contract's supplier
						// F_ over the diary's F.
						sql = "CREATE VIEW SYRIRIA_CONTRATO(\n"
								+ "  ID_TRIBUNAL,\n"
								+ "  CPF_CNPJ,\n"
								+ "  ID_TIPO,\n"
								+ "  ID_FORNECEDOR,\n"
								+ "  ID_EXERCICIO,\n"
								+ "  ID_ORGAO,\n"
								+ "  ID_PLANO_DEBITO,\n"
								+ "  ID_PLANO_CREDITO,\n"
								+ "  ID_REGPLANO_DEBITO,\n"
								+ "  ID_REGPLANO_CREDITO,\n"
								+ "  NATUREZA_DEBITO,\n"
								+ "  NATUREZA_CREDITO,\n"
								+ "  MES,\n"
								+ "  VALOR,\n"
								+ "  ID_CONTRATO,\n"
								+ "  ANO,\n"
								+ "  TIPO,\n"
								+ "  ID_LANCTO)\n"
								+ "AS\n"
								+ "select\n"
								+ "O.ID_TRIBUNAL,\n"
								+ "coalesce(F_.CPF_CNPJ, F.CPF_CNPJ) as CPF_CNPJ,\n"
								+ "coalesce(F_.ID_TIPO, F.ID_TIPO) as ID_TIPO,\n"
								+ "coalesce(F_.ID_FORNECEDOR, F.ID_FORNECEDOR) as ID_FORNECEDOR,\n"
								+ "D.ID_EXERCICIO,\n"
								+ "D.ID_ORGAO,\n"
								+ "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
								+ "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
								+ "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
								+ "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
								+ "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
								+ "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
								+ "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
								+ "D.VALOR,\n"
								+ "coalesce(case coalesce(substring(AB.ID_CONTRATO from 1 for 4), '') when '' then substring(C.ID_CONTRATO from 1 for 4) else substring(AB.ID_CONTRATO from 1 for 4) end, D.ID_CONTRATO) as ID_CONTRATO,\n"
								+ "coalesce(case coalesce(substring(AB.ID_CONTRATO from 5 for 4), '') when '' then cast(substring(C.ID_CONTRATO from 5 for 4) as INTEGER) else cast(substring(AB.ID_CONTRATO from 5 for 4) as INTEGER) end, cast(substring(D.ID_CONTRATO from 5 for 4) as INTEGER)) as ANO,\n"
								+ "D.TIPO,\n"
								+ "D.ID_LANCTO\n"
								+ "from CONTABIL_DIARIO D\n"
								+ "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
								+ "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
								+ "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
								+ "left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE'\n"
								+ "left join FORNECEDOR F on F.ID_FORNECEDOR = D.ID_FORNECEDOR and F.ID_ORGAO = D.ID_ORGAO\n"
								+ "left join CONTABIL_VARIACAO V on V.ID_VARIACAO = D.ID_LANCTO and D.TIPO in ('VAR', 'COT')\n"
								+ "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n"
								+ "left join CONTABIL_LANCTO_RECEITA LR on LR.ID_LANCTO = D.ID_LANCTO and D.TIPO = LR.TIPO and LR.TIPO IN ('REO', 'ROA')\n"
								+ "left join CONTABIL_CONTRATO C on C.ID_ORGAO = D.ID_ORGAO and ((E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'LEO') or "
								+ "     (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'LOA') or (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PGO') or "
								+ "     (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PGR') or (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'POA') or "
								+ "     (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PRA') or (V.ID_CONTRATO = C.ID_CONTRATO and D.TIPO in ('VAR')) or "
								+ "     (AB.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'ABE') or (LR.ID_CONTRATO = C.ID_CONTRATO and D.TIPO IN ('REO', 'ROA')) or "
								+ "     (D.TIPO = 'COT' and D.ID_CONTRATO = C.ID_CONTRATO) or "
								+ "     (D.TIPO = 'ABE' and AB.ID_ABERTURA is null and D.ID_CONTRATO = C.ID_CONTRATO))\n"
								+ "left join FORNECEDOR F_ on F_.ID_FORNECEDOR = C.ID_FORNECEDOR and F_.ID_ORGAO = C.ID_ORGAO\n"
								+ "where D.TIPO <> 'GEN';\n";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						atualizarPermissoes(acesso);
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Redefines SYRIRIA_LIQUIDACAO_EMPENHO, then refreshes permissions after the
				// commit.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "DROP VIEW SYRIRIA_LIQUIDACAO_EMPENHO";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						// DATA is the liquidation joined for LEO and LOA rows through D.ID_LANCTO.
						// Failing that, it is the latest non-annulled liquidation on the register,
						// by ID_LIQUIDACAO, and then the empenho date. Units come from the diary's
						// own sheet reference.
						sql = "CREATE VIEW SYRIRIA_LIQUIDACAO_EMPENHO(\n"
								+ "  TIPO,\n"
								+ "  ID_LANCTO,\n"
								+ "  NATUREZA_DEBITO,\n"
								+ "  NATUREZA_CREDITO,\n"
								+ "  ID_REGPLANO_DEBITO,\n"
								+ "  ID_REGPLANO_CREDITO,\n"
								+ "  ID_PLANO_DEBITO,\n"
								+ "  ID_PLANO_CREDITO,\n"
								+ "  ID_TRIBUNAL,\n"
								+ "  ID_ORGAO,\n"
								+ "  ID_EMPENHO,\n"
								+ "  \"DATA\",\n"
								+ "  UE,\n"
								+ "  UO,\n"
								+ "  ID_EXERCICIO_EMPENHO,\n"
								+ "  MES,\n"
								+ "  VALOR,\n"
								+ "  ID_EXERCICIO)\n"
								+ "AS\n"
								+ "select\n"
								+ "D.TiPO,\n"
								+ "D.ID_LANCTO,\n"
								+ "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
								+ "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
								+ "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
								+ "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
								+ "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
								+ "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
								+ "O.ID_TRIBUNAL,\n"
								+ "D.ID_ORGAO,\n"
								+ "E.ID_EMPENHO,\n"
								+ "coalesce(L.DATA, coalesce((select first 1 L.DATA from CONTABIL_LIQUIDACAO L where L.ID_REGEMPENHO = D.ID_REGEMPENHO and L.ANULACAO = 'N' order by ID_LIQUIDACAO desc), E.DATA)) as DATA,\n"
								+ "UE.ID_TRIBUNAL as UE,\n"
								+ "UO.ID_TRIBUNAL as UO,\n"
								+ "E.ID_EXERCICIO as ID_EXERCICIO_EMPENHO,\n"
								+ "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
								+ "D.VALOR,\n"
								+ "D.ID_EXERCICIO\n"
								+ "from CONTABIL_DIARIO D\n"
								+ "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
								+ "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
								+ "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
								+ "left join CONTABIL_LIQUIDACAO L on (L.ID_LIQUIDACAO = D.ID_LANCTO and D.TIPO in ('LEO', 'LOA'))\n"
								+ "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n"
								+ "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA\n"
								+ "left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n"
								+ "left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_EXERCICIO = UE.ID_EXERCICIO\n"
								+ "where D.TIPO <> 'GEN';\n";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						atualizarPermissoes(acesso);
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Creates ESTOQUE_DESTINO_GRUPO and adds ESTOQUE_DESTINO.ID_DESTINO_GRUPO only
				// when the group table is new. No foreign key links the two here. The permission
				// refresh runs either way.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						if (!acesso.tabelaExiste("ESTOQUE_DESTINO_GRUPO")) {
							String sql;
							sql = "create table ESTOQUE_DESTINO_GRUPO (\n"
									+ "ID_DESTINO_GRUPO integer not null,\n"
									+ "NOME varchar(150),\n"
									+ "constraint \"PK_ESTOQUE_DESTINO_GRUPO\" primary key\n"
									+ " (ID_DESTINO_GRUPO)\n"
									+ ")";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();

							criarTriggersUsuarioRotina(acesso, "ESTOQUE_DESTINO_GRUPO");

							sql = "alter table ESTOQUE_DESTINO add ID_DESTINO_GRUPO integer";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();

							criarTriggersUsuarioRotina(acesso, "ESTOQUE_DESTINO");
						}
						atualizarPermissoes(acesso);
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Adds CLASSIFICACAO to both PPA_PROGRAMA and CONTABIL_PROGRAMA, unguarded, and
				// then recreates the triggers of both tables.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;

						sql = "alter table PPA_PROGRAMA add CLASSIFICACAO integer";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						sql = "alter table CONTABIL_PROGRAMA add CLASSIFICACAO integer";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						criarTriggersUsuarioRotina(acesso, "PPA_PROGRAMA");
						criarTriggersUsuarioRotina(acesso, "CONTABIL_PROGRAMA");
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Adds PRIORIZADO to both program tables in the same way as the step above.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;

						sql = "alter table PPA_PROGRAMA add PRIORIZADO char(1)";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						sql = "alter table CONTABIL_PROGRAMA add PRIORIZADO char(1)";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						criarTriggersUsuarioRotina(acesso, "PPA_PROGRAMA");
						criarTriggersUsuarioRotina(acesso, "CONTABIL_PROGRAMA");
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Adds PRIORIZADO2 to PRIORIZADO4 to PPA_PROGRAMA only, with a commit after each
				// column.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;

						sql = "alter table PPA_PROGRAMA add PRIORIZADO2 char(1)";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						sql = "alter table PPA_PROGRAMA add PRIORIZADO3 char(1)";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						sql = "alter table PPA_PROGRAMA add PRIORIZADO4 char(1)";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();

						criarTriggersUsuarioRotina(acesso, "PPA_PROGRAMA");
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Creates DIGITSONLY, a selectable procedure that keeps only the digit characters
				// of STR and returns them as a BIGINT. TMP starts as '0', so an input with no
				// digits returns 0 instead of failing the cast. For example '12.345-6' builds
				// '0123456' and returns 123456. A NULL input exits before SUSPEND, so no row is
				// returned. TMP is VARCHAR(21), which leaves room for the leading '0' plus all 20
				// input characters. Digit strings beyond the BIGINT range make the cast raise an
				// error. The length comes from a LENGTHOF procedure, which must exist when this
				// runs.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;

						sql = "CREATE PROCEDURE DIGITSONLY(\n"
								+ "  STR VARCHAR(20))\n"
								+ "RETURNS(\n"
								+ "  RESULT BIGINT)\n"
								+ "AS\n"
								+ "DECLARE VARIABLE TMP VARCHAR(21);\n"
								+ "DECLARE VARIABLE LENG INTEGER;\n"
								+ "DECLARE VARIABLE IDX INTEGER;\n"
								+ "DECLARE VARIABLE CH VARCHAR(1);\n"
								+ "BEGIN\n"
								+ "  RESULT = NULL;\n"
								+ "  IF (STR IS NULL) THEN EXIT;\n"
								+ "  TMP = '0';\n"
								+ "  SELECT RESULT FROM LENGTHOF(:STR) INTO :LENG;\n"
								+ "  IDX = 1;\n"
								+ "  WHILE (IDX <= :LENG) DO BEGIN\n"
								+ "    CH = SUBSTRING(STR FROM :IDX FOR 1);\n"
								+ "    IF (CH IN ('0', '1', '2', '3', '4', '5', '6', '7', '8', '9')) THEN BEGIN\n"
								+ "      TMP = :TMP || CH;\n"
								+ "    END\n"
								+ "    IDX = :IDX + 1;\n"
								+ "  END\n"
								+ "  RESULT = CAST(TMP AS BIGINT);\n"
								+ "  SUSPEND;\n"
								+ "END;\n";

						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						atualizarPermissoes(acesso);
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						// Gives every user execute rights on DIGITSONLY, together with the right
						// to grant it further.
						sql = "grant execute on procedure DIGITSONLY to PUBLIC with grant option;";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Redefines SYRIRIA_CONCESSAO_ADIANTAMENTO once more. This is the last definition
				// in the array, so it is the one that stays in effect.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "DROP VIEW SYRIRIA_CONCESSAO_ADIANTAMENTO";
						conexao.createEddyStatement().executeUpdate(sql);
						// This differs from the earlier SYRIRIA_CONCESSAO_ADIANTAMENTO definitions.
						// When the diary line has no empenho, ID_EMPENHO and ID_EXERCICIO_EMP fall
						// back to the abertura row, using AB.ID_EMPENHO and AB.ANO.
						sql = "\nCREATE VIEW SYRIRIA_CONCESSAO_ADIANTAMENTO(\n"
								+ "  ID_PLANO_DEBITO,\n"
								+ "  ID_PLANO_CREDITO,\n"
								+ "  ID_REGPLANO_DEBITO,\n"
								+ "  ID_REGPLANO_CREDITO,\n"
								+ "  ID_EMPENHO,\n"
								+ "  DATA,\n"
								+ "  UE,\n"
								+ "  UO,\n"
								+ "  ID_TIPO,\n"
								+ "  CPF_CNPJ,\n"
								+ "  DT_PAGTO,\n"
								+ "  MES,\n"
								+ "  VALOR,\n"
								+ "  ID_EXERCICIO,\n"
								+ "  ID_TRIBUNAL,\n"
								+ "  NATUREZA_DEBITO,\n"
								+ "  NATUREZA_CREDITO,\n"
								+ "  ID_ORGAO,\n"
								+ "  TIPO,\n"
								+ "  ID_LANCTO,\n"
								+ "  ID_EXERCICIO_EMP)\n"
								+ "AS\n"
								+ "select\n"
								+ "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
								+ "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
								+ "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
								+ "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
								+ "case when E.ID_EMPENHO is null then AB.ID_EMPENHO else E.ID_EMPENHO end as ID_EMPENHO,\n"
								+ "E.DATA,\n"
								+ "UE.ID_TRIBUNAL as UE,\n"
								+ "UO.ID_TRIBUNAL as UO,\n"
								+ "FO.ID_TIPO,\n"
								+ "FO.CPF_CNPJ,\n"
								+ "coalesce((select first 1 PG.DATA from CONTABIL_PAGAMENTO PG where PG.ID_REGEMPENHO = D.ID_REGEMPENHO and PG.ANULACAO = 'N' order by 1 desc), (select first 1 PG.DATA from CONTABIL_PAGAMENTO PG inner join CONTABIL_EMPENHO SE on SE.ID_REGEMPENHO = PG.ID_REGEMPENHO inner join CONTABIL_EMPENHO E on E.ID_EMPENHO = SE.ID_EMPENHO and E.ID_ORGAO = SE.ID_ORGAO and E.ID_EXERCICIO = SE.ID_EXERCICIO and SE.NUMERO <> 0 and SE.TIPO_DESPESA = 'SE' || substring(E.TIPO_DESPESA from 3 for 1) order by 1 desc), AB.DATA_PAGTO) as DT_PAGTO,\n"
								+ "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
								+ "D.VALOR,\n"
								+ "D.ID_EXERCICIO,\n"
								+ "O.ID_TRIBUNAL,\n"
								+ "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
								+ "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
								+ "D.ID_ORGAO,\n"
								+ "D.TIPO,\n"
								+ "D.ID_LANCTO,\n"
								+ "case when E.ID_EXERCICIO is null then AB.ANO else E.ID_EXERCICIO end as ID_EXERCICIO_EMP\n"
								+ "from CONTABIL_DIARIO D\n"
								+ "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
								+ "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
								+ "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
								+ "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n"
								+ "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = E.ID_FICHA and FD.ID_ORGAO = E.ID_ORGAO and FD.ID_EXERCICIO = E.ID_EXERCICIO\n"
								+ "left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n"
								+ "left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_EXERCICIO = UE.ID_EXERCICIO\n"
								+ "left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE' and AB.ID_ORGAO = D.ID_ORGAO and AB.ID_EXERCICIO = D.ID_EXERCICIO\n"
								+ "left join FORNECEDOR FO on FO.ID_FORNECEDOR = E.ID_FORNECEDOR and E.ID_ORGAO = FO.ID_ORGAO and E.ID_EMPENHO is not null\n"
								+ "	or E.ID_EMPENHO is null and FO.ID_FORNECEDOR = AB.ID_FORNECEDOR and FO.ID_ORGAO = AB.ID_ORGAO\n"
								+ "where D.TIPO <> 'GEN'";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						atualizarPermissoes(acesso);
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Adds CONTABIL_ORDEM_ITEM.ID_RECURSO when missing. Its foreign key to
				// CONTABIL_RECURSO is attempted with failures only printed, and the triggers are
				// recreated. The copy below runs every time.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;

						if (!acesso.campoExiste("CONTABIL_ORDEM_ITEM", "ID_RECURSO")) {
							sql = "ALTER TABLE CONTABIL_ORDEM_ITEM ADD ID_RECURSO VARCHAR(9);";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();

							try {
								sql = "ALTER TABLE CONTABIL_ORDEM_ITEM ADD CONSTRAINT FK_CONTABIL_ORDEM_ITEM FOREIGN KEY (ID_RECURSO) REFERENCES CONTABIL_RECURSO(ID_RECURSO);";
								conexao.createEddyStatement().executeUpdate(sql);
								conexao.commit();
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							criarTriggersUsuarioRotina(acesso, "CONTABIL_ORDEM_ITEM");
						}

						// Every order item takes the ID_RECURSO of its payment order, matched on
						// ID_ORDEM, ID_EXERCICIO and ID_ORGAO, overwriting earlier values. An item
						// without a matching order gets NULL.
						sql = "update CONTABIL_ORDEM_ITEM OI SET OI.ID_RECURSO = (SELECT OP.ID_RECURSO \n"
								+ "FROM CONTABIL_ORDEM_PAGTO OP\n"
								+ "WHERE OP.ID_ORDEM = OI.ID_ORDEM\n"
								+ "AND OP.ID_EXERCICIO = OI.ID_EXERCICIO\n"
								+ "AND OP.ID_ORGAO = OI.ID_ORGAO)";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Adds CONTABIL_CHEQUE.DT_REGULARIZACAO unguarded.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "alter table CONTABIL_CHEQUE add DT_REGULARIZACAO date";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Reruns the same copy from payment order to item, so items written since the
				// previous step take their order's current recurso.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;

						sql = "update CONTABIL_ORDEM_ITEM OI SET OI.ID_RECURSO = (SELECT OP.ID_RECURSO \n"
								+ "FROM CONTABIL_ORDEM_PAGTO OP\n"
								+ "WHERE OP.ID_ORDEM = OI.ID_ORDEM\n"
								+ "AND OP.ID_EXERCICIO = OI.ID_EXERCICIO\n"
								+ "AND OP.ID_ORGAO = OI.ID_ORGAO)";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Adds BLOQUEIO_ESTOQUE_DIFERENTE only if missing, and recreates triggers only in
				// that case.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;

						if (!acesso.campoExiste("PATRIMONIO_PARAMETRO", "BLOQUEIO_ESTOQUE_DIFERENTE")) {
							sql = "ALTER TABLE PATRIMONIO_PARAMETRO ADD BLOQUEIO_ESTOQUE_DIFERENTE CHAR(1);";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();
							criarTriggersUsuarioRotina(acesso, "PATRIMONIO_PARAMETRO");
						}
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// VL_VEGETATIVO and VL_INFLACIONARIA are added independently. The triggers are
				// recreated only when VL_INFLACIONARIA was the one just added.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;

						if (!acesso.campoExiste("CONTABIL_FICHA_RECEITA", "VL_VEGETATIVO")) {
							sql = "ALTER TABLE CONTABIL_FICHA_RECEITA ADD VL_VEGETATIVO NUMERIC(18, 2);";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();
						}
						if (!acesso.campoExiste("CONTABIL_FICHA_RECEITA", "VL_INFLACIONARIA")) {
							sql = "ALTER TABLE CONTABIL_FICHA_RECEITA ADD VL_INFLACIONARIA NUMERIC(18, 2);";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();

							criarTriggersUsuarioRotina(acesso, "CONTABIL_FICHA_RECEITA");
						}
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Redefines SYRIRIA_RECEBIMENTO_CONVENIO with a fifth way to find the convenio,
				// then refreshes permissions after the commit.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "DROP VIEW SYRIRIA_RECEBIMENTO_CONVENIO";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						// The new route covers diary rows where no opening row was matched. The
						// convenio is then taken from the CONTABIL_VARIACAO row whose ID_VARIACAO
						// equals D.ID_LANCTO in the same órgão and exercise, but only when D.TIPO
						// is 'ABE'. If that subquery finds more than one row, it fails.
						sql = "CREATE VIEW SYRIRIA_RECEBIMENTO_CONVENIO(\n"
								+ "  ID_TRIBUNAL,\n"
								+ "  CPF_CNPJ,\n"
								+ "  ID_TIPO,\n"
								+ "  ID_CONVENIO,\n"
								+ "  DATA_RECEBIMENTO,\n"
								+ "  ID_REGPLANO_DEBITO,\n"
								+ "  ID_REGPLANO_CREDITO,\n"
								+ "  ID_PLANO_DEBITO,\n"
								+ "  ID_PLANO_CREDITO,\n"
								+ "  MES,\n"
								+ "  VALOR,\n"
								+ "  ID_ORGAO,\n"
								+ "  ID_EXERCICIO,\n"
								+ "  NATUREZA_CREDITO,\n"
								+ "  NATUREZA_DEBITO)\n"
								+ "AS\n"
								+ "select\n"
								+ "O.ID_TRIBUNAL,\n"
								+ "coalesce(C.CPF_CNPJ, F.CPF_CNPJ) as CPF_CNPJ,\n"
								+ "coalesce(C.ID_TIPO_FORNECEDOR, F.ID_TIPO) as ID_TIPO,\n"
								+ "C.ID_CONVENIO,\n"
								+ "C.DT_VIGENCIA_FINAL as DATA_RECEBIMENTO,\n"
								+ "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
								+ "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
								+ "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
								+ "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
								+ "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
								+ "D.VALOR,\n"
								+ "D.ID_ORGAO,\n"
								+ "D.ID_EXERCICIO,\n"
								+ "PC.NATUREZA AS NATUREZA_CREDITO,\n"
								+ "PD.NATUREZA AS NATUREZA_DEBITO\n"
								+ "from CONTABIL_DIARIO D\n"
								+ "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
								+ "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
								+ "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
								+ "left join CONTABIL_LANCTO_RECEITA LR on LR.ID_LANCTO = D.ID_LANCTO and LR.TIPO = D.TIPO\n"
								+ "left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE'\n"
								+ "left join CONTABIL_CONVENIO C on (C.ID_CONVENIO = LR.ID_CONVENIO and C.ID_ORGAO = LR.ID_ORGAO) or\n"
								+ "(D.TIPO = 'QCO' and C.ID_CONVENIO = D.ID_CONVENIO and C.ID_ORGAO = D.ID_ORGAO) or\n"
								+ "(AB.ID_CONVENIO = C.ID_CONVENIO and AB.ID_ORGAO = C.ID_ORGAO and D.TIPO = 'ABE') or\n"
								+ "(D.ID_CONVENIO = C.ID_CONVENIO and D.ID_ORGAO = C.ID_ORGAO and D.TIPO = 'VAR') or (AB.ID_ABERTURA is null and C.ID_ORGAO = D.ID_ORGAO and C.ID_CONVENIO = (select V.ID_CONVENIO from CONTABIL_VARIACAO V where V.ID_ORGAO = D.ID_ORGAO and V.ID_EXERCICIO = D.ID_EXERCICIO and V.ID_VARIACAO = D.ID_LANCTO and D.TIPO = 'ABE'))\n"
								+ "left join FORNECEDOR F on F.ID_FORNECEDOR = D.ID_FORNECEDOR and F.ID_ORGAO = D.ID_ORGAO\n"
								+ "where D.TIPO <> 'GEN';\n";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						atualizarPermissoes(acesso);
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Redefines ESTOQUE_CONFERENCIA with a new expense filter. It needs the MATERIAL
				// column filled by the earlier CONTABIL_DESPESA step.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;
						sql = "DROP VIEW ESTOQUE_CONFERENCIA";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						// Joins are as in the previous definition. A purchase is now kept when
						// characters 5 and 6 of ID_DESPESA are 30 or 52, or when the expense has
						// MATERIAL = 'S'. A code whose characters 5 and 6 are '32' is therefore
						// kept only if it is flagged as material.
						sql = "CREATE VIEW ESTOQUE_CONFERENCIA(\n"
								+ "  ID_REGEMPENHO,\n"
								+ "  ID_MOVIMENTO,\n"
								+ "  ID_LIQUIDACAO,\n"
								+ "  ID_COMPRA,\n"
								+ "  ID_FORNECEDOR,\n"
								+ "  DT_COMPRA,\n"
								+ "  DT_MOVIMENTO,\n"
								+ "  DT_LIQUIDACAO,\n"
								+ "  ID_EXERCICIO,\n"
								+ "  ID_EXERCICIOOF,\n"
								+ "  ID_ORGAO,\n"
								+ "  ID_ESTOQUE)\n"
								+ "AS\n"
								+ "select distinct\n"
								+ "    E.ID_REGEMPENHO,\n"
								+ "    EM.ID_MOVIMENTO,\n"
								+ "    L.ID_LIQUIDACAO,\n"
								+ "    C.ID_COMPRA,\n"
								+ "    C.ID_FORNECEDOR,\n"
								+ "    C.DATA as DT_COMPRA,\n"
								+ "    EM.DATA as DT_MOVIMENTO,\n"
								+ "    L.DATA as DT_LIQUIDACAO,\n"
								+ "    EM.ID_EXERCICIO,\n"
								+ "    C.ID_EXERCICIO as ID_EXERCICIOOF,\n"
								+ "    C.ID_ORGAO,\n"
								+ "    EM.ID_ESTOQUE\n"
								+ "from COMPRA C\n"
								+ "	left join ESTOQUE_MOVIMENTO EM on C.ID_COMPRA = EM.ID_COMPRA and C.ID_EXERCICIO = EM.ID_EXERCICIOOF and C.ID_ORGAO = EM.ID_ORGAO\n"
								+ "	inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = C.ID_SUBELEMENTO\n"
								+ "	left join CONTABIL_EMPENHO E_ on C.ID_COMPRA = E_.ID_COMPRA and C.ID_ORGAO = E_.ID_ORGAO and C.ID_EXERCICIO = E_.ID_EXERCICIO\n"
								+ "	left join CONTABIL_EMPENHO E on E.ID_EMPENHO = E_.ID_EMPENHO and E.ID_ORGAO = E_.ID_ORGAO and E.ID_EXERCICIO = E_.ID_EXERCICIO and E.TIPO_DESPESA in ('EMO', 'SEO', 'EMR', 'SER')\n"
								+ "	left join CONTABIL_LIQUIDACAO L on L.ID_REGEMPENHO = E.ID_REGEMPENHO and \n"
								+ "    	(E.TIPO_DESPESA not in ('SEO', 'EMO') or E.TIPO_DESPESA in ('SEO', 'EMO') and \n"
								+ "        	(select count(1) from CONTABIL_EMPENHO E__ where\n"
								+ "                        E__.ID_EMPENHO = E.ID_EMPENHO and E__.NUMERO = E.NUMERO and\n"
								+ "                        E__.ID_ORGAO = E.ID_ORGAO and E__.ID_EXERCICIO = E.ID_EXERCICIO and\n"
								+ "                        E__.TIPO_DESPESA in ('EMR', 'SER')) = 0)\n"
								+ "where substring(D.ID_DESPESA from 5 for 2) in ('30', '52') or D.MATERIAL = 'S';\n";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
						atualizarPermissoes(acesso);
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Runs only where FROTA_UNIDADE exists. ID_UNIDADE_FROTA is added when missing.
				// The foreign key is added every time, so it must not exist yet.
				protected void atualizar() throws Exception {
					if (acesso.tabelaExiste("FROTA_UNIDADE")) {
						EddyConnection conexao = acesso.novaTransacao();
						try {
							String sql;

							if (!acesso.campoExiste("CONTABIL_UNIDADE", "ID_UNIDADE_FROTA")) {
								sql = "alter table CONTABIL_UNIDADE add ID_UNIDADE_FROTA integer";
								conexao.createEddyStatement().executeUpdate(sql);
								conexao.commit();
							}
							sql = "alter table CONTABIL_UNIDADE add constraint \"FK_CONTABIL_UNIDADE_FROTA\" foreign key (ID_UNIDADE_FROTA) references FROTA_UNIDADE (ID_UNIDADE) on update cascade";
							conexao.createEddyStatement().executeUpdate(sql);
							conexao.commit();
						} finally {
							conexao.close();
						}
					}
				}
			},
			new Atualizacao() {
				// Widens RCMS.PLACA_VEICULO to VARCHAR(40) without removing or recreating
				// triggers.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;

						sql = "ALTER TABLE RCMS\n"
								+ "ALTER COLUMN PLACA_VEICULO\n"
								+ "TYPE VARCHAR(40)\n";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Widens CONTABIL_PAGAMENTO.DOCUMENTO to VARCHAR(500).
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;

						sql = "ALTER TABLE CONTABIL_PAGAMENTO\n"
								+ "ALTER COLUMN DOCUMENTO\n"
								+ "TYPE VARCHAR(500);\n";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
					} finally {
						conexao.close();
					}
				}
			},
			new Atualizacao() {
				// Adds COMPRA.PREV_PGTO unguarded. Trigger recreation runs after the connection is
				// closed, and is reached only if the ALTER and its commit succeed.
				protected void atualizar() throws Exception {
					EddyConnection conexao = acesso.novaTransacao();
					try {
						String sql;

						sql = "ALTER TABLE COMPRA ADD PREV_PGTO INTEGER;";
						conexao.createEddyStatement().executeUpdate(sql);
						conexao.commit();
					} finally {
						conexao.close();
					}
					criarTriggersUsuarioRotina(acesso, "COMPRA");
				}
			}
	};
	}
}
