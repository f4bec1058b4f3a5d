#!/usr/bin/env bash
# The real peers of the library examples (tests): PostgreSQL with role/db ichat on 127.0.0.1:5432, and
# an SFTP server (Debian's openssh-server) on 127.0.0.1:2222 with the user ichatsftp. Idempotent; run as root.
set -e
if ! command -v pg_ctlcluster >/dev/null || [ ! -x /usr/sbin/sshd ]; then apt-get update -qq; DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql openssh-server; fi
pgv=$(ls /etc/postgresql | sort -n | tail -1)
pg_ctlcluster "$pgv" main status >/dev/null 2>&1 || pg_ctlcluster "$pgv" main start
su postgres -c "psql -tAc \"select 1 from pg_roles where rolname='ichat'\"" | grep -q 1 ||
  su postgres -c "psql -qc \"create role ichat login password 'ichat'\""
su postgres -c "psql -tAc \"select 1 from pg_database where datname='ichat'\"" | grep -q 1 ||
  su postgres -c "createdb -O ichat ichat"
id ichatsftp >/dev/null 2>&1 || useradd -m -s /bin/sh ichatsftp
echo 'ichatsftp:ichatsftp' | chpasswd
sd=/var/lib/ichat-sshd; mkdir -p "$sd" /run/sshd
[ -f "$sd/host_ecdsa" ] || ssh-keygen -q -t ecdsa -b 256 -N '' -f "$sd/host_ecdsa"
cat > "$sd/sshd_config" <<CFG
Port 2222
ListenAddress 127.0.0.1
HostKey $sd/host_ecdsa
PidFile $sd/sshd.pid
UsePAM no
PasswordAuthentication yes
KbdInteractiveAuthentication no
AllowUsers ichatsftp
Subsystem sftp internal-sftp
CFG
{ [ -f "$sd/sshd.pid" ] && kill -0 "$(cat "$sd/sshd.pid")" 2>/dev/null; } || /usr/sbin/sshd -f "$sd/sshd_config"
# SFtpClient checks host keys strictly against ~/.ssh/known_hosts.
mkdir -p ~/.ssh && touch ~/.ssh/known_hosts
ssh-keygen -R '[127.0.0.1]:2222' >/dev/null 2>&1
echo "[127.0.0.1]:2222 $(cut -d' ' -f1,2 "$sd/host_ecdsa.pub")" >> ~/.ssh/known_hosts
