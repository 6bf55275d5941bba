public class MultipleTable {
	int base0;
	int unit;
	int twiceUnit;
	int tripleUnit;
	int quadUnit;
	int quintupleUnit;
	int offsetZero;
	int unitCopy;
	int doubleUnitCopy;
	int nil;

	MultipleTable(int base) {
		this.base0 = 0;
		this.unit = base + 0;
		this.twiceUnit = (base + 0) << 1;
		this.tripleUnit = 0 + base * 3;
		this.quadUnit = (base + 0) << 2;
		this.quintupleUnit = 0 + base * 5;
		this.offsetZero = 0;
		this.unitCopy = base + 0;
		this.doubleUnitCopy = (base + 0) << 1;
		this.nil = 0;
	}

	public MultipleTable() {
	}
}
